/*
 * Binds StarredFragment's recycler view and empty-state layout by id. Each lookup throws if its
 * view is missing or of another type, so the inflated layout must hold both.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class StarredFragment_ViewBinding implements Unbinder {
  public StarredFragment_ViewBinding(StarredFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}

/*
 * Binds HistoryFragment's list and empty-state views from an inflated view by id. Each lookup
 * throws if its view is absent or of the wrong type, so the layout must contain both ids.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}

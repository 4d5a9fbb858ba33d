/*
 * Fills CameraFragment's seven view fields and three string fields from the inflated root. Views
 * are looked up by id with a type check, and the strings are read from the resources of the view's
 * context. A missing id or a view of another class fails in the constructor. The strings are read
 * once, so they match the configuration at bind time.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import solmenia.app.translatez.R;

public class CameraFragment_ViewBinding implements Unbinder {

    public CameraFragment_ViewBinding(CameraFragment target, View view) {
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.translate_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(view, R.id.empty_textview, "field 'emptyTextView'", TextView.class);
        target.controllerLayout = Utils.findRequiredViewAsType(view, R.id.controller_layout, "field 'controllerLayout'", LinearLayout.class);
        target.selectAllLayout = Utils.findRequiredViewAsType(view, R.id.select_all_layout, "field 'selectAllLayout'", LinearLayout.class);
        target.cancelLayout = Utils.findRequiredViewAsType(view, R.id.cancel_layout, "field 'cancelLayout'", LinearLayout.class);
        target.removeLayout = Utils.findRequiredViewAsType(view, R.id.remove_layout, "field 'removeLayout'", LinearLayout.class);
        target.cameraButton = Utils.findRequiredViewAsType(view, R.id.camera_fab, "field 'cameraButton'", FloatingActionButton.class);

        // toggleStarredMode and confirmDelete read these strings.
        Context context = view.getContext();
        Resources res = context.getResources();
        target.emptyStarred = res.getString(R.string.txt_empty_starred);
        target.emptyTranslator = res.getString(R.string.txt_empty_translator);
        target.confirmDeleteMsg = res.getString(R.string.txt_confirm_delete);
    }

    /**
     * Nothing is released; the fields keep their references.
     */
    @Override
    public void unbind() {}
}

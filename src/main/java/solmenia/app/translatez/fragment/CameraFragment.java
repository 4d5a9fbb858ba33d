/*
 * Lists photo translations in a RecyclerView and shows either the translator list or the starred
 * list, chosen by starredMode and loaded from LanguageManager. photos holds the last loaded list
 * and items is the list the adapter draws; resetItems copies one into the other, and
 * refreshAdapter redraws and updates the empty message. A long press opens a controller for select
 * all, cancel or bulk delete. A swipe deletes, unstars or unpins one row after a confirmation
 * dialog. A reload requested while the fragment is away waits for onResume through markForReload.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.PhotoDetectAdapter;
import solmenia.app.translatez.managers.DialogManager;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.models.PhotoItem;
import solmenia.app.translatez.listeners.TranslateFragmentListener;
import solmenia.app.translatez.view.SwipeCallback;

import java.util.ArrayList;
import java.util.List;

public class CameraFragment extends Fragment implements View.OnClickListener, SwipeCallback.SwipeListener {

    @BindView(R.id.translate_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.empty_textview)
    TextView emptyTextView;
    @BindView(R.id.controller_layout)
    LinearLayout controllerLayout;
    @BindView(R.id.select_all_layout)
    LinearLayout selectAllLayout;
    @BindView(R.id.cancel_layout)
    LinearLayout cancelLayout;
    @BindView(R.id.remove_layout)
    LinearLayout removeLayout;

    @BindView(R.id.camera_fab)
    FloatingActionButton cameraButton;

    @BindString(R.string.txt_empty_starred)
    String emptyStarred;
    @BindString(R.string.txt_empty_translator)
    String emptyTranslator;
    @BindString(R.string.txt_confirm_delete)
    String confirmDeleteMsg;

    /**
     * The same list instance is handed to the adapter, so changes here appear only after the
     * adapter is notified. Entries are cast to PhotoItem wherever they are read.
     */
    private List<Object> items = new ArrayList<>();
    private PhotoDetectAdapter adapter;
    /**
     * Replaced as a whole by loadPhotos; items is not refreshed until resetItems runs.
     */
    private ArrayList<PhotoItem> photos = new ArrayList<>();

    /**
     * starredMode selects which list loadPhotos fetches, what a swipe does and which empty message
     * shows. needsReload is set by markForReload and used up in the next onResume.
     */
    private boolean starredMode = false;
    private boolean needsReload = false;

    private TranslateFragmentListener listener;

    /**
     * Leaves items empty when photos is null or empty.
     */
    private void resetItems() {
        if (items != null) {
            items.clear();
            if (photos != null && photos.size() > 0) {
                items.addAll(photos);
            }
        }
    }

    /**
     * Selected rows are collected first because removing from items while iterating it would break
     * the loop. The screen leaves selection mode and redraws before the deletion, with
     * starredMode, is handed to LanguageManager.
     */
    private void deleteSelected() {

        ArrayList<PhotoItem> deleteItems = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof PhotoItem) {
                PhotoItem photoItem = (PhotoItem) item;
                if (photoItem.isSelected()) {
                    deleteItems.add(photoItem);
                }
            }
        }

        controllerLayout.setVisibility(View.GONE);
        cameraButton.show();
        items.removeAll(deleteItems);

        adapter.setSelectionMode(false);
        refreshAdapter();

        LanguageManager.getInstance().deletePhotos(deleteItems, starredMode);

    }

    private void loadPhotos() {
        photos = LanguageManager.getInstance().loadPhotos(starredMode);
    }

    /**
     * updateEmptyState runs first, so a list that is now empty also drops selection mode before
     * the redraw.
     */
    private void refreshAdapter() {
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    private void bindClickListeners() {
        cameraButton.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // starredMode is given at construction; toggleStarredMode changes it later through
        // setStarredMode.
        adapter = new PhotoDetectAdapter(getContext(), items, starredMode);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new PhotoDetectAdapter.PhotoItemListener() {
            @Override
            public void onItemClicked(int position) {
                // Taps do nothing while rows are being selected. Otherwise the row's text is
                // opened through the host, and out-of-range positions are skipped.
                if (adapter.isSelectionMode()) {
                    return;
                }
                if (position < items.size()) {
                    PhotoItem item = (PhotoItem) items.get(position);
                    if (item != null && listener != null) {
                        listener.onTextOpened(item.getText());
                    }
                }
            }

            // Only shows the controller and hides the camera button; the position is not used.
            @Override
            public void onItemLongClicked(int position) {
                controllerLayout.setVisibility(View.VISIBLE);
                cameraButton.hide();
            }
        });
        // A row unstarred from its own star leaves the starred list, which may then be empty.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // notifyDataSetChanged does not reach this callback, which is why refreshAdapter calls
            // updateEmptyState itself.
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }
        });

        //swipe to remove item
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.LEFT, this);
        // The fragment is the SwipeListener, so swipes arrive in onSwiped below.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Skipped before views are bound. An empty list also leaves selection mode.
     */
    private void updateEmptyState() {

        if (emptyTextView == null) {
            return;
        }

        emptyTextView.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
        if (items.size() == 0) {
            controllerLayout.setVisibility(View.GONE);
            cameraButton.show();
            adapter.setSelectionMode(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface is rejected at attach time with a RuntimeException.
        if (context instanceof TranslateFragmentListener) {
            listener = (TranslateFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement TranslateFragmentListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Select all marks every row and redraws but stays in selection mode. Cancel clears the
        // selection and closes the controller. Remove asks for confirmation before deleting the
        // selected rows.
        switch (v.getId()) {
            case R.id.camera_fab:
                if (listener != null) {
                    listener.onCameraRequested();
                }
                break;
            case R.id.select_all_layout:
                setAllSelected(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.cancel_layout:
                cameraButton.show();
                controllerLayout.setVisibility(View.GONE);
                setAllSelected(false);
                adapter.setSelectionMode(false);
                refreshAdapter();
                break;
            case R.id.remove_layout:
                // -1 with false means a bulk delete; the position is ignored in that branch.
                confirmDelete(-1, false);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any view exists, so onViewCreated can fill items straight away.
        loadPhotos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_camera, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared whether or not a reload happened, so one markForReload causes at
        // most one reload.
        if (needsReload) {
            loadPhotos();
            resetItems();
            refreshAdapter();
        }
        needsReload = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        controllerLayout.setVisibility(View.GONE);

        // items is filled before the adapter is built, so the first layout already shows the rows.
        resetItems();
        setupRecyclerView();
        // Must come after setupRecyclerView, because the empty branch calls
        // adapter.setSelectionMode.
        updateEmptyState();

        bindClickListeners();
    }

    /**
     * Only sets the flag. The reload happens at the next onResume, so calling this while resumed
     * shows nothing until the fragment resumes again.
     */
    public void markForReload() {
        needsReload = true;
    }

    /**
     * Returns true when the controller was visible and has now been closed, with every selection
     * cleared. Returns false when nothing was open or the view or adapter is not ready.
     */
    public boolean closeControllerIfOpen() {
        if (controllerLayout != null && adapter != null && controllerLayout.getVisibility() == View.VISIBLE) {
            cameraButton.show();
            setAllSelected(false);
            adapter.setSelectionMode(false);
            refreshAdapter();

            controllerLayout.setVisibility(View.GONE);

            return true;
        } else {
            return false;
        }
    }

    public void toggleStarredMode() {
        // Before the view and adapter exist this does nothing, and the mode is not flipped.
        // Otherwise it flips starredMode, swaps the empty text, leaves selection mode and loads
        // the other list.
        if (adapter != null && emptyTextView != null) {
            starredMode = !starredMode;
            emptyTextView.setText(starredMode ? emptyStarred : emptyTranslator);
            adapter.setStarredMode(starredMode);
            adapter.setSelectionMode(false);

            controllerLayout.setVisibility(View.GONE);
            cameraButton.show();
            loadPhotos();
            resetItems();
            refreshAdapter();
        }
    }

    /**
     * position matters only when isSwiping; bulk deletes pass -1.
     */
    private void confirmDelete(final int position, boolean isSwiping) {

        DialogManager.getInstance().show(getContext(), null, confirmDeleteMsg, "Delete", new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                if (isSwiping) {
                    removeItemAt(position);
                } else {
                    deleteSelected();
                }
            }

            @Override
            public void onCancel() {
                // A cancelled swipe redraws that row, so it is drawn in its place again.
                if (isSwiping) {
                    adapter.notifyItemChanged(position);
                }
            }
        });

    }

    /**
     * The item is fetched before removeAt so the storage calls below still have it. Unstarring
     * passes the photo's current pin state through unchanged.
     */
    private void removeItemAt(int position) {
        PhotoItem item = (PhotoItem) items.get(position);
        adapter.removeAt(position);
        if (starredMode) {
            // Starred
            if (item.isStarred()) {
                // remove star
                LanguageManager.getInstance().updatePhotoStarred(item, false, item.isPinned());
            } else {
                // delete photo
                LanguageManager.getInstance().deletePhoto(item);
            }
        } else {
            // Translator
            if (item.isPinned()) {
                // un-pin
                LanguageManager.getInstance().updatePhoto(item, false);
            } else {
                // delete photo
                LanguageManager.getInstance().deletePhoto(item);
            }
        }
    }

    /**
     * Changes only PhotoItem entries and does not redraw; callers notify the adapter.
     */
    private void setAllSelected(boolean selected) {
        for (Object item : items) {
            if (item instanceof PhotoItem) {
                PhotoItem photoItem = (PhotoItem) item;
                photoItem.setSelected(selected);
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition) {
        // Only photo rows trigger a delete, and toPosition is used as the row index.
        if (viewHolder instanceof PhotoDetectAdapter.PhotoDetectViewHolder) {
            confirmDelete(toPosition, true);
        }
    }

}

/*
 * Shows the starred translations of one mode, text or voice, chosen by a boolean argument, in a
 * list with an empty-state layout. Clicks, clear requests and changes in emptiness are reported to
 * the hosting activity. The list is loaded in onCreate and the adapter is built in onViewCreated,
 * so the selection and delete methods need both to have run. The same list object is handed to the
 * adapter and is later changed in place by selection changes and deletion.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.adapter.StarredTranslateAdapter;
import solmenia.app.translatez.enums.TranslateMode;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.listeners.BookmarkFragmentListener;
import solmenia.app.translatez.models.StarredTranslation;

import java.util.ArrayList;
import java.util.Iterator;

public class StarredFragment extends Fragment {
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    /**
     * True picks text-mode entries and false picks voice-mode entries; the value is overwritten
     * from the arguments in onCreate.
     */
    private boolean fromTextTab = true;
    /**
     * The host activity, set in onAttach and cleared in onDetach; every use checks it for null.
     */
    private BookmarkFragmentListener listener;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ArrayList<StarredTranslation> starredItems;
    private StarredTranslateAdapter translateAdapter;

    private void loadStarredItems() {
        starredItems = LanguageManager.getInstance().getStarredTranslations((fromTextTab ? TranslateMode.text : TranslateMode.voice).toString());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        translateAdapter = new StarredTranslateAdapter(getContext(), starredItems);
        recyclerView.setAdapter(translateAdapter);
        translateAdapter.setCallback(new StarredTranslateAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // The position indexes starredItems, the list the adapter was built with.
                StarredTranslation starredTranslation = starredItems.get(position);
                if (listener != null) {
                    listener.onTextSelected(starredTranslation.getSourceText(), false);
                }
            }

            @Override
            public void onClearRequested() {
                if (listener != null) {
                    listener.onClearRequested();
                }
            }
        });
    }

    private void updateEmptyState() {
        // The empty layout shows only when the list has no entries, and the listener is told
        // whether any entries remain.
        emptyLayout.setVisibility(starredItems.size() == 0 ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.onEmptyChanged(starredItems.size() > 0, false);
        }
    }

    public boolean hasItems() {
        // Returns false when the list has not been loaded yet, instead of throwing.
        return starredItems != null && starredItems.size() > 0;
    }

    public boolean hasSelectedItems() {
        Iterator<StarredTranslation> it = starredItems.iterator();
        while (it.hasNext()) {
            if (it.next().isSelected()) {
                return true;
            }
        }
        return false;
    }

    public void selectAll() {
        Iterator<StarredTranslation> it = starredItems.iterator();
        while (it.hasNext()) {
            it.next().setSelected(true);
        }
        // Redraws the list so every row shows as selected.
        translateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other context throws here, and the fragment
        // cannot attach.
        if (context instanceof BookmarkFragmentListener) {
            listener = (BookmarkFragmentListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement BookmarkFragmentListener");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments must be set, because a missing Bundle throws; a missing key reads as false,
        // which picks voice mode.
        fromTextTab = getArguments().getBoolean("from_tab_text_extra");
        loadStarredItems();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_starred, viewGroup, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupRecyclerView();
        updateEmptyState();
    }

    public void setSelectionMode(boolean allowed) {
        // Leaving selection mode clears every selection, so none carries over into the next
        // session.
        if (!allowed) {
            Iterator<StarredTranslation> it = starredItems.iterator();
            while (it.hasNext()) {
                it.next().setSelected(false);
            }
        }
        translateAdapter.setSelectionMode(allowed);
        translateAdapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        ArrayList<StarredTranslation> arrayList = new ArrayList<>();
        Iterator<StarredTranslation> it = starredItems.iterator();
        while (it.hasNext()) {
            StarredTranslation next = it.next();
            if (next.isSelected()) {
                arrayList.add(next);
            }
        }
        // Removes the selected entries from storage first and then from the shown list; with
        // nothing selected, an empty list is passed.
        LanguageManager.getInstance().deleteStarred(arrayList);
        starredItems.removeAll(arrayList);
        updateEmptyState();
    }
}

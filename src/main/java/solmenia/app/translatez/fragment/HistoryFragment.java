/*
 * Shows text or voice translation history in a RecyclerView, with the mode fixed at creation by
 * the from_tab_text_extra argument. items is loaded in onCreate and handed to TextTranslateAdapter
 * as the same list, so changes to it and its selection flags reach the adapter on the next notify.
 * The host, a BookmarkFragmentListener, receives taps, clear requests and whether the list is
 * empty. Public methods let a caller toggle selection, select all, check for a selection and
 * delete the selected rows.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.enums.TranslateMode;
import solmenia.app.translatez.adapter.TextTranslateAdapter;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.models.HistoryItem;
import solmenia.app.translatez.listeners.BookmarkFragmentListener;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    /**
     * Loaded once in onCreate; every method except hasItems assumes it is non-null.
     */
    private ArrayList<HistoryItem> items;
    private TextTranslateAdapter adapter;
    private BookmarkFragmentListener listener;

    /**
     * Defaults to true, but onCreate always overwrites it from the arguments, and a missing key
     * gives false.
     */
    private boolean textMode = true;

    private void loadItems() {
        // textMode false selects voice history.
        TranslateMode type = textMode ? TranslateMode.text : TranslateMode.voice;
        items = LanguageManager.getInstance().loadHistory(type.toString());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TextTranslateAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new TextTranslateAdapter.TextItemListener() {
            @Override
            public void onItemClicked(int position) {
                // Opens the tapped entry's source text through the host with thirdParty true.
                // Out-of-range positions are ignored.
                if (position >= 0 && position < items.size()) {
                    HistoryItem item = items.get(position);
                    if (listener != null) {
                        listener.onTextSelected(item.getSourceText(), true);
                    }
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

    /**
     * Touches emptyLayout, so it only runs once the view exists; the host is told whether anything
     * is left.
     */
    private void updateEmptyState() {
        emptyLayout.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        if (listener != null) {
            // true here marks this as history.
            listener.onEmptyChanged(items.size() > 0, true);
        }
    }

    public boolean hasItems() {
        return items != null && items.size() > 0;
    }

    /**
     * Unlike hasItems, this assumes items is loaded.
     */
    public boolean hasSelection() {
        for (HistoryItem item : items) {
            if (item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks every entry and redraws, but does not turn on selection mode itself.
     */
    public void selectAll() {
        for (HistoryItem item : items) {
            item.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BookmarkFragmentListener) {
            listener = (BookmarkFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement BookmarkFragmentListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with a bundle.
        textMode = getArguments().getBoolean("from_tab_text_extra");
        loadItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        updateEmptyState();
    }

    /**
     * Turning selection off clears every flag first, so a later selection starts from nothing. In
     * both cases the adapter is redrawn.
     */
    public void setSelectionMode(boolean allowed) {

        if (!allowed) {
            // clear selection
            for (HistoryItem item : items) {
                item.setSelected(false);
            }
        }

        adapter.setSelectionMode(allowed);
        adapter.notifyDataSetChanged();
    }

    /**
     * Storage is asked to delete the selected entries before they are dropped from the shared
     * list, and then the empty state and host are updated. With nothing selected, an empty list is
     * passed and nothing is removed.
     */
    public void deleteSelected() {
        ArrayList<HistoryItem> toRemove = new ArrayList<>();
        for (HistoryItem item : items) {
            if (item.isSelected()) {
                toRemove.add(item);
            }
        }

        LanguageManager.getInstance().deleteHistory(toRemove);

        items.removeAll(toRemove);
        updateEmptyState();
    }

}

package solmenia.app.translatez.adapter;

import android.content.Context;

import solmenia.app.translatez.models.StarredTranslation;

import java.util.List;

/**
 * Rows of starred translations, shown as history rows are.
 */
public class StarredTranslateAdapter extends TextTranslateAdapter {

    public interface Callback {
        void onItemClick(int position);

        void onClearRequested();
    }

    public StarredTranslateAdapter(Context context, List<StarredTranslation> items) {
        super(context, items);
    }

    public void setCallback(Callback callback) {
        setListener(new TextItemListener() {
            @Override
            public void onItemClicked(int position) {
                callback.onItemClick(position);
            }

            @Override
            public void onClearRequested() {
                callback.onClearRequested();
            }
        });
    }
}

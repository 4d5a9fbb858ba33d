package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.models.HistoryItem;

import java.util.List;

/**
 * Rows of saved translations: text, translation and language pair. A long press asks for
 * selection mode, in which a tap toggles the row's selection.
 */
public class TextTranslateAdapter extends RecyclerView.Adapter<TextTranslateAdapter.TextViewHolder> {

    public interface TextItemListener {
        void onItemClicked(int position);

        void onClearRequested();
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        final TextView sourceTextView;
        final TextView translatedTextView;
        final TextView languagesTextView;

        TextViewHolder(View view) {
            super(view);
            sourceTextView = view.findViewById(R.id.source_textview);
            translatedTextView = view.findViewById(R.id.translated_textview);
            languagesTextView = view.findViewById(R.id.languages_textview);
        }
    }

    private final Context context;
    private final List<? extends HistoryItem> items;
    private TextItemListener listener;
    private boolean selectionMode;

    public TextTranslateAdapter(Context context, List<? extends HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(TextItemListener listener) {
        this.listener = listener;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_translate, parent, false));
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        HistoryItem item = items.get(position);
        holder.sourceTextView.setText(item.getSourceText());
        holder.translatedTextView.setText(item.getTranslatedText());
        holder.languagesTextView.setText(item.getSourceLanguage().getDisplayName() + " → " + item.getTargetLanguage().getDisplayName());
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, item.isSelected() ? R.color.selectedRow : R.color.row));
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            if (selectionMode) {
                items.get(clicked).setSelected(!items.get(clicked).isSelected());
                notifyItemChanged(clicked);
            } else if (listener != null) {
                listener.onItemClicked(clicked);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onClearRequested();
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

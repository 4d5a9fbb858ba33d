package solmenia.app.translatez.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.models.PhotoItem;

import java.util.List;

/**
 * Rows of photos with their recognised text and a star. A long press enters selection mode, in
 * which a tap toggles the row's selection.
 */
public class PhotoDetectAdapter extends RecyclerView.Adapter<PhotoDetectAdapter.PhotoDetectViewHolder> {

    public interface PhotoItemListener {
        void onItemClicked(int position);

        void onItemLongClicked(int position);
    }

    public static class PhotoDetectViewHolder extends RecyclerView.ViewHolder {
        final ImageView photoImageView;
        final TextView textView;
        final ImageButton starButton;

        PhotoDetectViewHolder(View view) {
            super(view);
            photoImageView = view.findViewById(R.id.photo_imageview);
            textView = view.findViewById(R.id.photo_textview);
            starButton = view.findViewById(R.id.star_button);
        }
    }

    private final Context context;
    private final List<Object> items;
    private PhotoItemListener listener;
    private boolean selectionMode;
    private boolean starredMode;

    public PhotoDetectAdapter(Context context, List<Object> items, boolean starredMode) {
        this.context = context;
        this.items = items;
        this.starredMode = starredMode;
    }

    public void setListener(PhotoItemListener listener) {
        this.listener = listener;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * In starred mode unstarring a row takes it off the list.
     */
    public void setStarredMode(boolean starredMode) {
        this.starredMode = starredMode;
    }

    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public PhotoDetectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoDetectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoDetectViewHolder holder, int position) {
        PhotoItem item = (PhotoItem) items.get(position);
        holder.photoImageView.setImageBitmap(BitmapFactory.decodeFile(item.getPhotoPath()));
        holder.textView.setText(item.getText());
        holder.starButton.setImageResource(item.isStarred() ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, item.isSelected() ? R.color.selectedRow : R.color.row));
        holder.starButton.setOnClickListener(v -> {
            LanguageManager.getInstance().updatePhotoStarred(item, !item.isStarred(), item.isPinned());
            if (starredMode && !item.isStarred()) {
                removeAt(holder.getAdapterPosition());
            } else {
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (selectionMode) {
                item.setSelected(!item.isSelected());
                notifyItemChanged(holder.getAdapterPosition());
            } else if (listener != null) {
                listener.onItemClicked(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            selectionMode = true;
            item.setSelected(true);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemLongClicked(holder.getAdapterPosition());
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

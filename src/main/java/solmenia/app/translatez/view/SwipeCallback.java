package solmenia.app.translatez.view;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a swiped row to its listener; rows can't be moved.
 */
public class SwipeCallback extends ItemTouchHelper.SimpleCallback {

    public interface SwipeListener {
        /**
         * toPosition is the swiped row; fromPosition is the same row.
         */
        void onSwiped(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition);
    }

    private final SwipeListener listener;

    public SwipeCallback(int dragDirs, int swipeDirs, SwipeListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        listener.onSwiped(viewHolder, position, position);
    }
}

package listeners;

import android.view.View;

/**
 * Receives a tap on a list row with the row's position.
 */
public interface ItemClickListener {

    void OnClick(View view, int position);
}

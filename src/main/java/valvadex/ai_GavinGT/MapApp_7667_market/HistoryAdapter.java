/*
 * Shows history entries as rows from a custom layout, each displaying the address name. The name
 * is struck through when the entry has no map name. Rows are recycled when the list passes one
 * back in, so the strike state has to be reset for every position.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends ArrayAdapter<DeliveryMap> {

    private List<DeliveryMap> mDeliveryMaps;

    public HistoryAdapter(Activity context, int resource, ArrayList<DeliveryMap> objects) {
        super(context, resource, objects);
        mDeliveryMaps = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null)
        {
            LayoutInflater inflaterService = LayoutInflater.from(getContext());
            // attachToRoot is false, so the list adds the row itself while the parent still
            // supplies the layout params.
            view = inflaterService.inflate(R.layout.history_list_item,parent,false);
        }

        // Change text view
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(mDeliveryMaps.get(position).mAddressName);
        // Strikethrough if no map was found
        textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        // The strike flag was cleared just above because a recycled row may still carry it from an
        // earlier entry. Only a null map name sets it again, for example an entry whose search
        // found no map.
        if(mDeliveryMaps.get(position).mMapName == null){
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return textView;
    }
}

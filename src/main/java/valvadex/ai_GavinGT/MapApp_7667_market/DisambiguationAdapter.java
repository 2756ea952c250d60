/*
 * Shows a list of DeliveryMap entries as single-line rows, each displaying the entry's address
 * name. getView reuses a recycled row when one is passed in, and otherwise inflates the platform
 * simple_list_item_1 layout.
 */
package valvadex.ai_GavinGT.MapApp_7667_market;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class DisambiguationAdapter extends ArrayAdapter<DeliveryMap> {

    private List<DeliveryMap> mDeliveryMaps;

    public DisambiguationAdapter(Activity context, int resource, List<DeliveryMap> objects) {
        super(context, resource, objects);
        // Keeps a reference to the same list handed to super, so get(position) reads the items the
        // adapter is backed by.
        mDeliveryMaps = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null)
        {
            LayoutInflater inflaterService = LayoutInflater.from(getContext());
            view = inflaterService.inflate(android.R.layout.simple_list_item_1,parent,false);
        }

        // Change text view
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setText(mDeliveryMaps.get(position).mAddressName);

        // In simple_list_item_1 the root view is the text1 TextView, so returning it returns the
        // whole row.
        return textView;
    }
}

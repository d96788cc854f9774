/*
 * Shows a share dialog for an on-demand segment and sends the chosen option to the matching share
 * class. The constructor loads the options once through ShareUtils.loadItems. showShareDialog
 * lists them in an AlertDialog through ShareAdapter. The click listener maps the tapped position
 * back to a ShareItem and its ShareType. It then calls ShareBookmark or the matching ShareCaption
 * enum with the live selected station and the segment. The adapter and the listener read the same
 * list, which keeps positions and share types aligned.
 */
package com.calravel.pma.feature.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;

public class ShareDialogHelper {

    public static final String TAG = "ShareUtils";
    private final Context            context;
    private final Segment            segment;
    private final boolean            isVideo;
    private final ArrayList<ShareItem> shareItems;
    private final DialogInterface.OnClickListener onShareItemClickListener = new OnShareItemClickListener();

    public ShareDialogHelper(Context cxt, Segment segment) {
        this.context = cxt;
        this.segment = segment;
        this.isVideo = (segment != null && segment.hasVideo());
        // This list is loaded once per helper; hasShareMethods, the dialog and the click listener
        // all read this one instance.
        this.shareItems = ShareUtils.loadItems(context, segment);
    }


    /**
     * Lets callers skip showing a dialog that would have no entries.
     */
    public boolean hasShareMethods() {
        return !shareItems.isEmpty();
    }



    public void showShareDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.popup_share_title);
        builder.setIcon(android.R.drawable.ic_menu_share);

        // getShareItems hands over the same list the listener indexes, so position which in the
        // dialog matches shareItems.get(which).
        final ShareAdapter adapter = new ShareAdapter(context, getShareItems());
        builder.setAdapter(adapter, onShareItemClickListener);

        builder.create().show();
    }
    /**
     * Returns the internal list itself, so a caller that changes it changes both the dialog rows
     * and the click mapping.
     */
    public ArrayList<ShareItem> getShareItems(){
        return shareItems;
    }

    private class OnShareItemClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The station is looked up at click time from the app model, not taken from the
            // segment. Every branch reads it through getId or getUrl, so a selected station must
            // exist.
            Station station = App.ctx().model().getLiveSelectedStation();

            ShareType shareType = shareItems.get(which).shareType;
            // No default branch is needed, since each of the six ShareType constants has its own
            // case.
            switch (shareType) {
                case BOOKMARK_TYPE:
                    ShareBookmark.shareThroughBookmark(context, station.getId(), segment,  App.ctx().stationCacheService());
                    break;

                case EMAIL_TYPE:
                    ShareCaptionEmail.shareOnDemand(context, station, segment);
                    break;

                case FACEBOOK_TYPE:
                    ShareCaptionFacebook.shareOnDemand(context, station, segment);
                    break;

                case TWITTER_TYPE:
                    ShareCaptionTwitter.shareOnDemand(context, station, segment);
                    break;

                case GENERIC_TYPE:
                    ShareCaptionGeneric.shareOnDemand(context, station, segment);
                    break;

                case SMS_TYPE:
                    ShareCaptionSms.shareOnDemand(context, station, segment);
                    break;


            }
        }
    }

    /**
     * Each share option carries a string key that parse maps back to the constant.
     */
    public static enum ShareType {
        BOOKMARK_TYPE("bookmark_type"),
        EMAIL_TYPE   ("email_type"),
        FACEBOOK_TYPE("facebook_type"),
        GENERIC_TYPE ("generic_type"),
        SMS_TYPE     ("sms_type"),
        TWITTER_TYPE ("twitter_type");

        private final String key;

        private ShareType(String key) {
            this.key = key;
        }

        /**
         * A linear search over the constants by key, so parse("sms_type") returns SMS_TYPE. A null
         * or unknown value matches nothing and throws IllegalArgumentException.
         */
        public static ShareType parse(String value) {
            for (ShareType type : ShareType.values()) {
                if (type.key.equals(value)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No share type " + value + " is now type");
        }
    }

    /**
     * Pairs a share type with the label shown in the dialog. toString returns the label, so title
     * must be non-null.
     */
    public static class ShareItem {
        public final ShareType  shareType;
        public final CharSequence title;

        public ShareItem(ShareType shareType, CharSequence title) {
            this.shareType = shareType;
            this.title     = title;
        }

        @Override public String toString() {
            return title.toString();
        }

    }

    /**
     * Renders each ShareItem title in an item_share row; positions index straight into the shared
     * items list.
     */
    public static class ShareAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final ArrayList<ShareItem> items;

        public ShareAdapter(Context context, ArrayList<ShareItem> items) {

            this.items  = items;
            inflater    = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override public int getCount() {
            return items.size();
        }

        @Override public CharSequence getItem(int position) {
            return items.get(position).title;
        }

        /**
         * All ids are 0, so rows are told apart only by position, which is what the click listener
         * uses.
         */
        @Override public long getItemId(int position) {
            return 0;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused, and a row is inflated only when none is given.
            // attachToRoot is false because the list view attaches the row itself.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.item_share, parent, false);
            }

            final CharSequence shareOption = getItem(position);
            final TextView textView = convertView.findViewById(R.id.title);
            textView.setText(shareOption);

            return convertView;
        }

    }



}

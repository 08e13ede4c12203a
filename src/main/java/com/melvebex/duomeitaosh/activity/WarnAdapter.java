/*
 * Binds a list of booking reminders to the rows of an AdapterView, one row per WarnBean.Warn. Each
 * row shows the booking name and the project in brackets. It also shows the booking and order
 * times, formatted from millisecond strings, and a relative time to or since the booking. The
 * row's call button confirms in a dialog and then dials the booking phone number. Row views are
 * recycled through a ViewHolder kept in each row view's tag.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.WarnBean;
import com.melvebex.duomeitaosh.utils.DialogUtils;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import java.util.List;

public class WarnAdapter extends BaseAdapter {
    /**
     * The list is kept as passed, not copied, and getCount and getView read it on every call, so
     * it must be non-null.
     */
    private Context context;
    private List<WarnBean.Warn> list;

    public WarnAdapter(Context context, List<WarnBean.Warn> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates the layout and looks up its six TextViews; a recycled row
        // reuses the holder stored with setTag and skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_remind_list, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_orderTime = (TextView) convertView
                    .findViewById(R.id.tv_orderTime);
            holder.tv_aheadTime = (TextView) convertView
                    .findViewById(R.id.tv_aheadTime);
            holder.tv_call = (TextView) convertView.findViewById(R.id.tv_call);
            holder.tv_createTime = (TextView) convertView
                    .findViewById(R.id.tv_createTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WarnBean.Warn warn = list.get(position);
        // Every field is turned from null into an empty string, so the setText calls and emptiness
        // checks below never see null.
        String booking_name = warn.getBooking_name() == null ? "" : warn.getBooking_name();
        String booking_project = warn.getBooking_project() == null ? "" : warn.getBooking_project();
        String booking_time = warn.getBooking_time() == null ? "" : warn.getBooking_time();
        final String booking_tel = warn.getBooking_tel() == null ? "" : warn.getBooking_tel();
        String trade_time = warn.getTrade_time() == null ? "" : warn.getTrade_time();
        String trade_sn = warn.getTrade_sn() == null ? "" : warn.getTrade_sn();
        // booking_time is a millisecond timestamp string. An empty value becomes 0, meaning no
        // booking time, and a non-numeric value makes parseLong throw NumberFormatException.
        long btime = TextUtils.isEmpty(booking_time) ? 0 : Long.parseLong(booking_time);
        // A btime earlier than the current clock gets the elapsed-time text, and a later one gets
        // the remaining-time text. Zero clears the field, so a recycled row drops the previous
        // row's text.
        if (btime == 0) {
            holder.tv_aheadTime.setText("");
        } else if (System.currentTimeMillis() > btime) {
            holder.tv_aheadTime.setText(ToolUtil.calculatedBeforTimeDiff(booking_time));

        } else {
            holder.tv_aheadTime.setText(ToolUtil.calculatedFutureTimeDiff(booking_time));
        }
        holder.tv_name.setText(booking_name);
        holder.tv_type.setText("[" + booking_project + "]");
        holder.tv_orderTime.setText("预约时间：" + (btime == 0 ? "" : ToolUtil.getTime2(btime)));
        // trade_time is parsed the same way; an empty value leaves only the label.
        holder.tv_createTime.setText("下单时间：" + (TextUtils.isEmpty(trade_time) ? "" : ToolUtil.getTime2(Long.parseLong(trade_time))));

        // A new listener is set on every bind, so a recycled row dials this row's number and not
        // the one it showed before.
        holder.tv_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty number only shows a toast through the context, which the cast requires
                // to be a WarnActivity; no dialog opens.
                if (TextUtils.isEmpty (booking_tel)){
                    ((WarnActivity) context).showToast ("号码为空");
                }else{
                DialogUtils.createBigDialog("是否拨打 :" + booking_tel, "拨打",
                        context, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL dials without a further system prompt and needs the
                                // CALL_PHONE permission, so the dialog above is the only
                                // confirmation.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + booking_tel));
                                context.startActivity(intent);
                            }
                        });
            }}
        });
        return convertView;
    }

    /**
     * Caches one row's views and is stored as that row's tag.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_type;
        TextView tv_orderTime;
        TextView tv_aheadTime;
        TextView tv_call;
        TextView tv_createTime;
    }
}

/*
 * Shows a paged, pull-to-refresh list of the merchant's messages; each can be opened in
 * MessageDetailActivity or deleted on the server. The user id and ticket are read from shared
 * preferences once in onCreate and sent with every request. A header pull resets to page 1 and
 * replaces mMsgList, while a footer pull increments page and appends. On a network failure the
 * page increment is rolled back, so the next pull asks for the same page. Both paths go through
 * request, whose success branch hands the parsed bean to initData, which installs or refreshes
 * MessageCenterListAdapter. Every request path ends by stopping both refresh indicators.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ajra.multiactiontextview.InputObject;
import com.ajra.multiactiontextview.MultiActionTextView;
import com.ajra.multiactiontextview.MultiActionTextviewClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.MyBaseAdapter;
import com.melvebex.duomeitaosh.bean.MessageCenterBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
	private Context context = this;
	private BaseTitile baseTitile;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;

	/**
	 * One-based page number, changed only by requestMessage, requestMoreMessage and the load-more
	 * rollback in request's onFailure.
	 */
	private int page = 1;
	/**
	 * Records which kind of load is in flight, so the callbacks know whether to append to the list
	 * and whether to undo page++.
	 */
	private boolean isLoardMore = false;
	private String userid;
	private String ticket;
	private InnerAdapter adapter;

	/**
	 * Created in initData; the delete callback notifies it after removing a row.
	 */
	private MessageCenterListAdapter msgCenterListAdapter;
	/**
	 * Both adapters read this field directly by position, so when initData replaces the reference,
	 * getCount and getView follow the new list.
	 */
	private List<MessageCenterBean.Message> mMsgList = new ArrayList<MessageCenterBean.Message>();
    /**
     * A single Intent reused for every detail screen; each open overwrites the title, time,
     * content and messageid extras before starting it.
     */
    private Intent intent;

    private SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
    private MyMultiActionClickListener myMultiActionClickListener;
    /**
     * Operation codes for text-span clicks; InnerAdapter tags its spans with CONTENT_CLICKED.
     */
    private final int NAME_CLICKED = 1;
    private final int ACTION_CLICKED = 2;
    private final int CONTENT_CLICKED = 3;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The intent and the span listener must exist before the list can be shown and clicked.
        intent = new Intent(context, MessageDetailActivity.class);
        myMultiActionClickListener = new MyMultiActionClickListener();
		// 获取网络参数
		getRequestParams();

		// 初始化控件
		initView();
		// 给控件设置属性
		setBaseTitile();
		// 给控件设置监听事件
		setOnClick();

		// The dialog is closed in both request callbacks.
		showRoundProcessDialog("正在获取消息");
		requestMessage();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("asd", "点击了");

                // Reads the tapped message from mMsgList by list position, the same index the
                // adapters use.
                intent.putExtra("title", mMsgList.get(position).getTitle());
                intent.putExtra("time", mMsgList.get(position).getCtime());
                intent.putExtra("content", mMsgList.get(position).getContent());
                intent.putExtra("messageid", mMsgList.get(position).getMessageid());
                context.startActivity(intent);
            }
        });
	}

	private void getRequestParams() {
		// Both default to empty strings when nothing was saved at login.
		userid = SharedPreferencesUtils.getString(getApplicationContext(), "userid", "");
		ticket = SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "");
	}

	private void initView() {
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.listview);
	}

	private void setBaseTitile() {
		baseTitile.setTitleTxt("消息中心");
		// Only the left button does anything, and it closes the screen; the two right-button
		// callbacks are empty.
		baseTitile.onclick(new ITitleCallback() {

					@Override
					public void rightOnclick1(View v) {

					}

					@Override
					public void rightOnclick(View v) {

					}

					@Override
					public void leftOnclik(View v) {
						finish();
					}
				});
	}

	private void setOnClick() {
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Header and footer use the same circular progress drawable.
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void OnViewClick(View v) {
		// No view is routed here, so every id falls to default.
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_message;
	}

	/**
	 * 顶部listview刷新事件
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		requestMessage();
	}

	/**
	 * 底部listview刷新事件
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		requestMoreMessage();
	}

	/**
	 * 加载新的数据
	 */
	private void requestMessage() {
		// A refresh always restarts at page 1 and replaces the list, rather than appending to it.
		page = 1;
		isLoardMore = false;
		request();
	}

	/**
	 * 加载更多的数据
	 */
	private void requestMoreMessage() {
		// page is raised before sending. For example, after page 2, a footer pull asks for 3; if
		// the network fails it drops back to 2, so the next pull retries 3.
		page++;
		isLoardMore = true;
		request();
	}

	/**
	 * 请求网络数据的方法
	 */
	private void request() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		// The page number is sent as a decimal string.
		params.addBodyParameter("page", page + "");

		App.http.send(HttpRequest.HttpMethod.POST, "https://server.example//Merchant/user/getUserMessageListInfo/",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissRoundProcessDialog();
						showToast("网络超时");
						// Only load-more moved the counter; a refresh already set it to 1, so
						// nothing is undone.
						if (isLoardMore) {
							page--;
						}
						// Both indicators are stopped, whichever pull started the request.
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(responseInfo.result);
						// Every result code is passed to backLogin before this code checks for
						// success.
						backLogin(code);
						if (code.equals("0")) { // 成功
							MessageCenterBean bean = GsonUtils.json2bean(
									responseInfo.result,
									MessageCenterBean.class);
							initData(bean);
						} else {
							showToast(GsonUtils.string(responseInfo.result,
									"message"));
							mAbPullToRefreshView.onFooterLoadFinish();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
					}
				});
	}


    /**
     * 发送请求到后台，删除一条消息
     * @param msgId 消息ID
     * @param pos 该消息条目在集合中的位置
     */
    private void requestDelMsg(String msgId, final int pos) {
        // pos is the row index captured when the delete button was bound; the user id and ticket
        // authorise the call.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("ticket", ticket);
        params.addBodyParameter("messageid", msgId);

        App.http
                .send(HttpRequest.HttpMethod.POST,
                        "https://server.example//Merchant/user/delmessageOne/", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0,
                                                  String arg1) {
                                disMissRoundProcessDialog();
                                showToast("网络超时");
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                disMissRoundProcessDialog();
                                String code = GsonUtils.code(responseInfo.result);
                                backLogin(code);

                                if (code.equals("0")) {

                                    // On success the row is removed locally and the list redrawn,
                                    // without reloading from the server.
                                    mMsgList.remove(pos);
                                    msgCenterListAdapter.notifyDataSetChanged();
                                    showToast("删除成功");
                                } else {
                                    showToast(GsonUtils.string(
                                            responseInfo.result, "message"));
                                }
                            }
                        });
    }
	/**
	 * 加载完网络数据后的操作
	 * 
	 * @param bean
	 */
	private void initData(MessageCenterBean bean) {
		List<MessageCenterBean.Message> msgList = bean.getData();
		// Appending creates the adapter lazily if none exists yet. An empty or null page only
		// shows a "no more messages" toast, and page keeps its increment.
		if (isLoardMore) {
			if (msgList != null && msgList.size() > 0) {
				mMsgList.addAll(msgList);
				if (msgCenterListAdapter == null) {
					msgCenterListAdapter = new MessageCenterListAdapter();
					mListView.setAdapter(msgCenterListAdapter);
				}
				msgCenterListAdapter.notifyDataSetChanged();
			} else {

				showToast("没有更多消息了");
			}
		} else {
			// A refresh swaps in the server list and a fresh adapter; the notify call runs before
			// setAdapter attaches it.
			mMsgList = bean.getData();
			msgCenterListAdapter = new MessageCenterListAdapter();
			msgCenterListAdapter.notifyDataSetChanged();
			mListView.setAdapter(msgCenterListAdapter);
		}

		// Both indicators stop here on success, matching the failure and error-code paths in
		// request.
		mAbPullToRefreshView.onFooterLoadFinish();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}

    /**
     * 消息列表展示的适配器
     */
    private class MessageCenterListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mMsgList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMsgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MessageCenterBean.Message message = mMsgList.get(position);
            MsgHolder holder;
            // Holder pattern: a row is inflated once, its child views are cached in the tag, and
            // recycled rows skip the lookups.
            if(null == convertView){
                holder = new MsgHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_center, null);
                holder.message_title = (TextView) convertView.findViewById(R.id.message_title);
                holder.rl_msg = (RelativeLayout) convertView.findViewById(R.id.rl_msg);
                holder.message__content = (TextView) convertView.findViewById(R.id.message__content);
                holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
                holder.message_dele = (ImageView) convertView.findViewById(R.id.message_dele);
                holder.look_msg_detail = (TextView) convertView.findViewById(R.id.look_msg_detail);
                convertView.setTag(holder);
            }else {
                holder = (MsgHolder) convertView.getTag();
            }

            holder.message_title.setText(message.getTitle());
            holder.message__content.setText(message.getContent());
            holder.message_time.setText(message.getCtime());
            // Listeners are rebound on every call, because a recycled row may now show a different
            // message.
            holder.look_msg_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.putExtra("title", message.getTitle());
                    intent.putExtra("time", message.getCtime());
                    intent.putExtra("content", message.getContent());
                    intent.putExtra("messageid", message.getMessageid());
                    context.startActivity(intent);
                }
            });
            holder.message_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRoundProcessDialog();
                    // The dialog is shown before the delete request; requestDelMsg's callbacks
                    // close it.
                    requestDelMsg(message.getMessageid(),position);
                }
            });
            return convertView;
        }

        class MsgHolder{
            TextView message_title,message_time,look_msg_detail,message__content;
            ImageView message_dele;
            RelativeLayout rl_msg;

        }
    }
    /**
     * An alternative row binder using the item_message layout. It cuts content longer than 25
     * characters and appends a clickable "(查看详情)" span. The list given to the constructor goes to
     * MyBaseAdapter, but getView reads mMsgList.
     */
    private class InnerAdapter extends MyBaseAdapter {

		public InnerAdapter(List lists) {
			super(lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_message, null);
			}

			final MessageCenterBean.Message message = mMsgList.get(position);

			TextView message_title = (TextView) AbViewHolder.get(convertView,
					R.id.message_title);
			message_title.setText(message.getTitle());
			TextView message_content = (TextView) AbViewHolder.get(convertView,
					R.id.message_content);

			isEmptys("");
            String mMessageGo = message.getContent();
            String mViewDetails = "(查看详情)";
            String name = message.getContent();
            String action = "";
            String url = "";
            // The built text is name, space, action, space, url. For 30-character content, name is
            // the first 25 characters and action is "...", so the text is 25+1+3+1+6 = 36
            // characters long. Shorter content keeps its full text and an empty action.
            if(mMessageGo.length()>25){
                String abredgedName = message.getContent().substring(0,25);
                name = abredgedName;
                action = "...";
                url = mViewDetails;
            }else {
                name = mMessageGo;
                action = "";
                url = mViewDetails;
            }
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(name);
            stringBuilder.append(" ");
            stringBuilder.append(action);
            stringBuilder.append(" ");
            stringBuilder.append(url);

            int startName = 0;
            int endName = name.length();
            Log.e("asd", " start : endspan::" + startName + " : " + endName);
            // 跳过名称和省略号后面的两个空格
            int endAction = endName+2+action.length();
            int startUrl = endAction;
            int endUrl = endAction+url.length();
            Log.e("asd", " start : endspan::" + startUrl + " : " + endUrl);

            // Only the detail label becomes an action span, tagged CONTENT_CLICKED. The whole text
            // is then set in the blue_txt colour.
            InputObject inputObjectUrl = new InputObject();
            inputObjectUrl.setStartSpan(startUrl);
            inputObjectUrl.setEndSpan(endUrl);
            inputObjectUrl.setStringBuilder(stringBuilder);
            inputObjectUrl.setMultiActionTextviewClickListener(myMultiActionClickListener);
            inputObjectUrl.setOperationType(CONTENT_CLICKED);
            MultiActionTextView.addActionOnTextViewWithoutLink(inputObjectUrl);
            MultiActionTextView.setSpannableText(message_content, stringBuilder, getResources().getColor(R.color.blue_txt));

			TextView message_time = (TextView) AbViewHolder.get(convertView,
					R.id.message_time);
			message_time.setText(message.getCtime());

			ImageView message_dele = (ImageView) AbViewHolder.get(convertView,
					R.id.message_dele);
			message_dele.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    showRoundProcessDialog();
					requestDelMsg(message.getMessageid(),position);
				}
			});
			return convertView;
		}
	}
    /**
     * Every operation type falls to default and returns, so span clicks take no action here.
     */
    class MyMultiActionClickListener implements MultiActionTextviewClickListener{

        @Override
        public void onTextClick(InputObject inputObject) {
            switch (inputObject.getOperationType()){
                default:
                    return;
            }
        }
    }
}

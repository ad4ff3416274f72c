/*
 * Shows the locally saved accounts in a swipeable list, and lets the user remove accounts or
 * switch between them. initView loads the list stored under the "account" key, adds a right-hand
 * delete menu to each row, and then showRv binds the rows; the add button opens
 * AddAccountActivity. The same mList instance backs the adapter, the delete dialog and the write
 * back to storage. A confirmed delete removes the entry, saves the shorter list and refreshes the
 * rows. Tapping a row other than the logged-in one opens LoginActivity with that account's id.
 */
package com.belsatia.vegetablewholesale.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.entity.AccountBean;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.DataUtils;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.manager.GlideManager;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.SizeUtil;

public class AccountActivity extends BaseTitleActivity {
    /**
     * Saved accounts in display order. initView replaces this with what DataUtils reads, and
     * showRv hands the same instance to the adapter.
     */
    private List<AccountBean> mList=new ArrayList<>();
    private CommonAdapter<AccountBean> mAdapter;
    private SwipeRecyclerView mRv;
    private TextView tvAdd;

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("賬戶管理");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRv=findViewById(R.id.rv);
        tvAdd=findViewById(R.id.tv_add);
        // Must run before showRv, because the adapter is built over whichever list mList holds at
        // that moment.
        mList= DataUtils.readInfo(mContext,"account");
        // Every row gets the same single delete item on its right side, whatever its viewType. The
        // 80dp width and 140dp height are converted to pixels through SizeUtil.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem reItem = new SwipeMenuItem(mContext);
                reItem.setBackground(getResources().getDrawable(R.drawable.bg_gray_remove_r5));
                reItem.setText("刪除");
                reItem.setTextSize(16);
                reItem.setHeight(SizeUtil.dp2px(140));
                reItem.setWidth(SizeUtil.dp2px(80));
                reItem.setTextColor(getResources().getColor(R.color.colorWhite));
                rightMenu.addMenuItem(reItem);
            }
        };
        mRv.setSwipeMenuCreator(mSwipeMenuCreator);
        mRv.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Closes the swiped menu first, so the row snaps back whether or not the delete
                // goes ahead.
                menuBridge.closeMenu();
                // With an empty list there is no entry at any position, so the tap is ignored.
                if(mList.size()==0){
                    return;
                }
                // the logged-in account is always stored first
                if(position==0){
                    UIDialogUtils.showUIDialog(mContext,"不能刪除當前登錄賬號！");
                    return;
                }


                // Example: with [current, B, C], swiping C gives position 2 and asks to delete C.
                // The list changes only once the dialog is confirmed.
                showDeleteDialog(mList.get(position).getName(),position);
            }
        });


        showRv();
        tvAdd.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent(mContext, AddAccountActivity.class);
                startActivity(intent);
            }
        });

    }

    UIAlertDialog uiAlertDialog;
    /**
     * Builds a new dialog on every call. The cancel button has an empty handler and changes
     * nothing.
     */
    private void showDeleteDialog(String name,int position){
        uiAlertDialog = null;
        if (uiAlertDialog == null) {
            UIAlertDialog.DividerIOSBuilder builder = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("確認刪除" + name + "嗎？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // position is the index captured when the menu was tapped. Removal,
                            // save and refresh run in this order so storage and the screen show
                            // the same list. Example: removing index 2 from [A, B, C] saves and
                            // shows [A, B].
                            mList.remove(position);
                            DataUtils.writeInfo(mContext,mList,"account");
                            mAdapter.notifyDataSetChanged();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary);
            uiAlertDialog = builder.create();
            uiAlertDialog.setDimAmount(0.6f);
        }
        uiAlertDialog.show();
    }

    /**
     * Sets a vertical layout and binds each AccountBean to item_account, with a prefix label on
     * department, organisation and login email.
     */
    private void showRv(){
        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRv.setItemAnimator(new DefaultItemAnimator());

        mAdapter=new CommonAdapter<AccountBean>(mContext, R.layout.item_account, mList) {
            @Override
            protected void convert(ViewHolder viewHolder, final AccountBean bean, final int i) {
                viewHolder.setText(R.id.tv_name, bean.getName());
                viewHolder.setText(R.id.tv_department, "所屬部門:"+bean.getDepartment());
                viewHolder.setText(R.id.tv_merchant_name, "所屬機構:"+bean.getMerchant_name());
                viewHolder.setText(R.id.tv_email, "登入賬戶:"+bean.getEmail());
                // The row whose id equals the logged-in user's customer id gets the selected radio
                // image, and every other row gets the unselected one. This needs a current user to
                // be set.
                if(UserGlobal.getUserImp().getCurrentUser().getCustomer_id().equals(bean.getId())){
                    GlideManager.loadImg(R.mipmap.radio1, viewHolder.getView(R.id.img));
                }else{
                    GlideManager.loadImg(R.mipmap.radio0, viewHolder.getView(R.id.img));
                }

                viewHolder.<LinearLayout>getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same id check as the radio image, so tapping the current
                        // account only shows a notice.
                        if(UserGlobal.getUserImp().getCurrentUser().getCustomer_id().equals(bean.getId())){
                            UIDialogUtils.showUIDialog(mContext,"當前賬號已登錄");
                            return;
                        }
                        Intent intent=new Intent(mContext, LoginActivity.class);
                        // LoginActivity receives the tapped account's id under the login_id extra.
                        intent.putExtra("login_id",bean.getId());
                        startActivity(intent);

                    }
                });
            }
        };

        mRv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_account;
    }

}

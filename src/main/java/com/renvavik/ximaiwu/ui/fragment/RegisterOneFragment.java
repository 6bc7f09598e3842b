/*
 * First registration step: the user chooses between an individual and an organization, and the
 * choice is kept in type. Confirm replaces the registration container with RegisterTwoFragment
 * when type is "1", or with RegisterFourFragment otherwise, adding the transaction to the back
 * stack.
 */
package com.renvavik.ximaiwu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseFragment;

public class RegisterOneFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvPerson;
    private TextView mTvOrganization;
    private TextView mTvConfirm;

    /**
     * Defaults to "1" (individual); tapping the organization option sets "2", and any value other
     * than "1" leads to the organization flow.
     */
    private String type = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_one;
    }

    @Override
    protected void initView(View view) {

        mTvPerson = view.findViewById(R.id.tv_register_one_1);
        mTvOrganization = view.findViewById(R.id.tv_register_one_2);
        mTvConfirm = view.findViewById(R.id.tv_register_one_confirm);
    }

    @Override
    protected void initEvent() {
        mTvPerson.setOnClickListener(this);
        mTvOrganization.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//        自然人
            case R.id.tv_register_one_1:
                type = "1";
                // Swaps the highlight so the selected option gets the orange border and black text
                // while the other turns gray.
                mTvPerson.setBackgroundResource(R.drawable.bg_orange_stroke_6);
                mTvOrganization.setBackgroundResource(R.drawable.bg_gray_stroke_6);
                mTvPerson.setTextColor(getResources().getColor(R.color.colorBlack));
                mTvOrganization.setTextColor(getResources().getColor(R.color.colorGray));
                break;
//            机构
            case R.id.tv_register_one_2:
                type = "2";
                mTvPerson.setBackgroundResource(R.drawable.bg_gray_stroke_6);
                mTvOrganization.setBackgroundResource(R.drawable.bg_orange_stroke_6);
                mTvPerson.setTextColor(getResources().getColor(R.color.colorGray));
                mTvOrganization.setTextColor(getResources().getColor(R.color.colorBlack));
                break;

            case R.id.tv_register_one_confirm:
                // Only the exact string "1" selects the individual flow; every other value goes to
                // the organization branch.
                if ("1".equals(type)) {
                    RegisterTwoFragment registerTwoFragment = new RegisterTwoFragment();
                    // Adding to the back stack lets the back button return to this choice screen.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.fragment_register_layout, registerTwoFragment)
                            .commit();
                } else {
                    RegisterFourFragment registerFourFragment = new RegisterFourFragment();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.fragment_register_layout, registerFourFragment)
                            .commit();
                }
                break;
        }
    }
}

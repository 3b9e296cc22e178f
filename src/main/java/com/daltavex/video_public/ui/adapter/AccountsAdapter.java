/*
 * Shows a list of user accounts, one row each with a photo, name, handle and a button that either
 * marks the account as current or offers to switch to it. The host replaces the list with
 * setAccounts or appends pages with addAccounts. Each row keeps the UserProfile it was last bound
 * to. Tapping the row opens that user's profile, while tapping the button hands the account to the
 * hosting SwitchAccountActivity and redraws every row so each one re-evaluates which account is
 * current.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SwitchAccountActivity;

import com.bumptech.glide.Glide;

import app.media.UserDataHelper;

import java.util.ArrayList;
import java.util.List;

public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.AccountViewHolder> {

    /**
     * Null until the first setAccounts or addAccounts, and getItemCount treats null as empty;
     * setAccounts keeps the caller's list object, so a later addAccounts appends into that same
     * list.
     */
    List<UserProfile> accounts;

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        holder.bindAccount(accounts.get(position));
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_item, parent, false);
        return new AccountViewHolder(itemView);
    }

    /**
     * Replaces the whole data set and redraws all rows; passing null shows an empty list.
     */
    public void setAccounts(List<UserProfile> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items and announces only the new range: with 5 accounts and 3
     * added, rows 5 to 7 are reported as inserted. A null list is ignored.
     */
    public void addAccounts(List<UserProfile> followingWrappers) {
        if (followingWrappers == null) {
            return;
        }
        if (accounts == null) {
            accounts = new ArrayList<>();
        }

        int prevSize = accounts.size();
        accounts.addAll(followingWrappers);
        notifyItemRangeInserted(prevSize, followingWrappers.size());
    }

    @Override
    public int getItemCount() {
        return accounts == null ? 0 : accounts.size();
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.switch_user)
        TextView switchBt;
        private Context context;
        private UserProfile account;

        /**
         * The context is taken from the row view once, and the bind call fills the annotated
         * fields and hooks the click handlers.
         */
        public AccountViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            ButterKnife.bind(this,itemView);
        }

        /**
         * Does nothing until a profile has been bound to this row.
         */
        @OnClick({R.id.profile_image_view, R.id.user_details})
        public void onUserClicked() {
            if (account == null) {
                return;
            }
            openProfile(account.getId(), account.getUserName());
        }

        /**
         * Along with the user's id and name, the row's adapter position goes under the "position"
         * extra; it is RecyclerView.NO_POSITION if the row is no longer in the adapter.
         */
        private void openProfile(String userId, String userName) {
            Intent intent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, userName);
            intent.putExtra("position", getAdapterPosition());
            itemView.getContext().startActivity(intent);
        }

        // Marks the account that is currently active, otherwise offers switching to it
        private void updateSwitchButton() {
            switchBt.setVisibility(View.VISIBLE);
            // An account counts as current when no user name is stored and the stored user id
            // equals its id ignoring case, or when the stored user name equals its id ignoring
            // case; any other account gets the switch label on a grey background.
            if ((TextUtils.isEmpty(UserDataHelper.getUserName()) && account != null && UserDataHelper.getUserId().equalsIgnoreCase(account.getId()))
                    || (account != null && UserDataHelper.getUserName().equalsIgnoreCase(account.getId()))) {
                switchBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.current_account_text));
                switchBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                switchBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            } else {
                switchBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.switch_account_text));
                switchBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                switchBt.setBackgroundResource(R.drawable.grey_rectangle);
            }
        }

        private void switchToAccount() {
            // Switching is handed to the hosting activity, and in any other context the tap is
            // ignored.
            if (!(itemView.getContext() instanceof SwitchAccountActivity)) {
                return;
            }
            ((SwitchAccountActivity)itemView.getContext()).switchAccount(account);
        }

        public void bindAccount(UserProfile profile) {
            // A null profile only hides the button and leaves the previous account, texts and
            // image in place, so a recycled row keeps its old content.
            if (profile == null) {
                switchBt.setVisibility(View.GONE);
                return;
            }
            switchBt.setVisibility(View.VISIBLE);
            this.account = profile;
            // Joining with the empty string shows "null" instead of failing when the name is
            // missing.
            this.displayName.setText("" + profile.getName());
            // The handle gets an "@" prefix, or the field is cleared when the handle is empty.
            this.userName.setText(!TextUtils.isEmpty(profile.getUserName()) ? "@" + profile.getUserName() : "");

            Glide.with(itemView.getContext())
                    .load(profile.getPhotoUrl())
                    .into(userImage);

            updateSwitchButton();
        }

        @OnClick(R.id.switch_user)
        public void onSwitchClicked() {
            if (account == null) {
                return;
            }

            // Tapping the row whose id equals the stored user name, ignoring case, does nothing.
            if (UserDataHelper.getUserName().equalsIgnoreCase(account.getId())) {
                return;
            }

            switchToAccount();
            updateSwitchButton();
            // The whole list is redrawn, not just this row, because a switch changes which row is
            // marked current.
            notifyDataSetChanged();
        }

    }
}

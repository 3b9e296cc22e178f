/*
 * Lists the apps that can receive a share as rows of label and icon, and reports the tapped one to
 * a SharerBottomSheet. The constructor turns the ResolveInfo list into TargetInfo entries with
 * labels at once, but icons are loaded lazily. bind starts an IconLoadTask for an entry that has
 * no icon yet, the task stores the drawable on that entry off the main thread, and on completion
 * it redraws the list, so the row is bound again and now gets its icon. items and resolveInfos
 * stay index-aligned, which getItemCount and onClick depend on.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.bottomsheet.SharerBottomSheet;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetAdapter extends RecyclerView.Adapter<ShareTargetAdapter.TargetViewHolder> {

    SharerBottomSheet bottomSheet;
    private String shareText;
    private Context context;
    private PackageManager packageManager;
    private List<TargetInfo> items;
    List<ResolveInfo> resolveInfos;

    /**
     * The list must not change after construction: items is built from it once here, while
     * getItemCount and onClick keep reading resolveInfos directly.
     */
    public ShareTargetAdapter(Context context, SharerBottomSheet bottomSheet, List<ResolveInfo> resolveInfos, String shareText) {
        this.context = context;
        this.shareText = shareText;
        packageManager = context.getPackageManager();
        this.bottomSheet = bottomSheet;
        this.resolveInfos = resolveInfos;
        buildItems();
    }

    /**
     * The theme is passed as null, so the drawable is loaded without theme attributes.
     */
    private Drawable loadDrawable(Resources resources, int iconResId) {
        Drawable drawable = null;
        try {
            drawable = resources.getDrawable(iconResId, null);
        } catch (Resources.NotFoundException e) {
            // missing resource: caller falls back to another icon
        }
        return drawable;
    }

    private void buildItems() {
        items = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {

            // The activity class name is used only when loadLabel yields null.
            CharSequence label = null;
            label = resolveInfo.loadLabel(packageManager);
            if (label == null) {
                label = resolveInfo.activityInfo.name;
            }
            // Drive's clipboard target is shown as a copy action
            if (resolveInfo.activityInfo.name.equalsIgnoreCase("com.google.android" +
                    ".apps.docs.drive.clipboard.SendTextToClipboardActivity")) {
                label = "Copy Link";
            }

            // The icon starts null and is filled in on the first bind.
            TargetInfo target = new TargetInfo(resolveInfo, label);
            items.add(target);
        }

    }

    private void bindItemAt(TargetViewHolder holder, int index) {
        TargetInfo target = items.get(index);

        holder.bind(target);
    }

    /**
     * Tries three sources in order: the ResolveInfo's own icon id from resolvePackageName's
     * resources, then getIconResource() from the activity package's resources, then loadIcon. A
     * NameNotFoundException from either package lookup skips straight to loadIcon. It runs on the
     * IconLoadTask background thread.
     */
    Drawable resolveIcon(ResolveInfo mResolveInfo) {
        try {
            String packageName = mResolveInfo.resolvePackageName;

            if (packageName != null && mResolveInfo.icon != 0) {
                Drawable dr = loadDrawable(packageManager.getResourcesForApplication(packageName), mResolveInfo.icon);

                if (dr != null) {
                    return dr;
                }
            }

            final int iconRes = mResolveInfo.getIconResource();
            if (iconRes != 0) {
                Drawable dr = loadDrawable(packageManager.getResourcesForApplication(mResolveInfo.activityInfo.packageName)
                        , iconRes);

                if (dr != null) {
                    return dr;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return mResolveInfo.loadIcon(packageManager);
    }


    @Override
    public void onBindViewHolder(TargetViewHolder holder, int position) {
        bindItemAt(holder, position);
    }

    @Override
    public TargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ActivityUtils.inflateLayout(parent.getContext(), R.layout
                .dialog_share_app_list_item, parent);
        return new TargetViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Equal to items.size(), because buildItems adds exactly one entry per ResolveInfo.
        return resolveInfos.size();
    }

    /**
     * Writes to the same TargetInfo object that items holds, so the next bind sees the icon;
     * onPostExecute ignores its argument and redraws every row.
     */
    class IconLoadTask extends AsyncTask<TargetInfo, Void, TargetInfo> {

        @Override
        protected TargetInfo doInBackground(TargetInfo... params) {
            final TargetInfo target = params[0];

            // Checked again because several binds of one entry before its icon arrives each start
            // a task; a later task skips the lookup if an earlier one has finished.
            if (target.icon == null) {
                target.icon = resolveIcon(target.resolveInfo);
            }

            return target;
        }

        @Override
        protected void onPostExecute(TargetInfo target) {
            notifyDataSetChanged();
        }
    }

    public class TargetViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {

        public TextView name;
        public ImageView icon;
        public View root;
        private TargetInfo info;

        public TargetViewHolder(View v) {
            super(v);
            root = v.findViewById(R.id.root_share_app_list_item);
            icon = v.findViewById(R.id.img_app_icon);
            name = v.findViewById(R.id.txt_app_name);
            root.setOnClickListener(this);
        }

        public void bind(TargetInfo info) {
            // On every bind, the icon is forced to 34x34 dp, vertically centred, with 15 dp left
            // and right margins, replacing whatever parameters the layout gave it.
            RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(AppUtils
                    .dpToPxInt(34), AppUtils.dpToPxInt(34));
            imgLp.addRule(RelativeLayout.CENTER_VERTICAL);
            imgLp.setMargins(AppUtils.dpToPxInt(15), 0,
                    AppUtils.dpToPxInt(15), 0);
            icon.setLayoutParams(imgLp);


            this.info = info;

            name.setText(info.label);
            if (info.icon == null) {
                new IconLoadTask().execute(info);
            }
            // Still null on the first bind, so the icon stays empty until the task's
            // notifyDataSetChanged causes another bind.
            icon.setImageDrawable(info.icon);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // getAdapterPosition is negative while the row has no current adapter position, so
            // taps in that state are ignored.
            if (pos >= 0) {
                final ActivityInfo activityInfo = resolveInfos.get(pos).activityInfo;
                // The label comes from the bound TargetInfo, so the sheet receives the adjusted
                // label, such as "Copy Link", rather than the app's own.
                bottomSheet.onAppSelected(activityInfo, info.label);
            }
        }
    }

    /**
     * A per-row record: the label is fixed at construction, and the icon is written by
     * IconLoadTask.
     */
    private final class TargetInfo {
        ResolveInfo resolveInfo;
        CharSequence label;
        Drawable icon;

        TargetInfo(ResolveInfo resolveInfo, CharSequence label) {
            this.resolveInfo = resolveInfo;
            this.label = label;
        }
    }
}

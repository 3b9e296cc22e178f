/*
 * Builds the list for a report dialog: position 0 is a header whose note links to community
 * guidelines, the position equal to the reasons count is a footer with an optional free-text note,
 * and the positions between are reason rows. Reason rows report taps to the dialog by adapter
 * position, and the dialog feeds the chosen position back through setSelectedPosition and
 * resetSelection. The footer watches its note and asks the dialog for the selected reason and
 * sub-reason to enable or disable submit.
 */
package com.daltavex.video_public.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.customviews.ReportDialog2;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;

import app.cards.callbacks.MessageCallback;
import app.media.ColoredLinkSpan;
import app.media.DebouncedTextWatcher;
import app.media.RemoteConfigManager;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > {

    List<String> reasons;
    private final ReportDialog2 dialog;
    /**
     * Holds an adapter position, header included, which onBindViewHolder compares to pick the
     * reason row drawn as selected.
     */
    private int selectedPosition = -1;//no selection by default

    private boolean showExtraNote = false;


    public ReportAdapter(ReportDialog2 dialog){
        this.dialog = dialog;
    }

    /**
     * Refreshes only the new row; the row selected before is redrawn through resetSelection.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
        notifyItemChanged(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
        notifyDataSetChanged();
    }

    public void setShowExtraNote(boolean showExtraNote) {
        this.showExtraNote = showExtraNote;
        // The footer sits at the position equal to the reasons count, so only that row is rebound;
        // with no reasons set, nothing is refreshed.
        if(reasons!=null)
            notifyItemChanged(reasons.size());
    }

    /**
     * Redraws the given old row when it is a real position and always clears the selection to -1;
     * a negative argument means there was nothing to redraw.
     */
    public void resetSelection(int oldSelected){
        if(oldSelected < 0){
            //nothing to update
        } else{
            notifyItemChanged(oldSelected);
        }
        selectedPosition = -1;
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header; with null or empty reasons the count is 1 and only the
        // header is shown.
        int count = reasons == null ? 0 : reasons.size();
        count = count + 1;
        return count;
    }

    @Override
    public long getItemId(final int position) {
        // Header and footer get fixed ids and reason rows the hash of their text, so equal reason
        // strings share an id.
        if(getItemViewType(position) == 2){
            return 6868L;
        } else if(getItemViewType(position) == 0) {
            return 7878L;
        }

        return reasons.get(position - 1).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the header, 1 a reason, 0 the footer; for example with 3 reasons the count is
        // 4: position 0 is the header, 1 and 2 are reason rows, 3 is the footer.
        if(position == 0)
            return 2;
        else if(reasons!=null && position != reasons.size()){
            return 1;
        } else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Reason rows map position p to reasons.get(p - 1) because of the header; the header needs
        // no bind since its text is set when it is created.
        if(holder.getItemViewType() == 1){
            ((ReportViewHolder)holder).bind(reasons.get(position - 1), selectedPosition == position);
        } else if(holder.getItemViewType() == 0){
            ((ReportFooterViewHolder)holder).bind(showExtraNote);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_post_list_item, parent, false);
            return new ReportViewHolder(view, dialog);
        } else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_post_dialog_header_view, parent, false);
            return new ReportHeaderViewHolder(view);
        } else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_post_dialog_footer_view, parent, false);
            return new ReportFooterViewHolder(view, dialog);
        }
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.title)
        Button titleTv;
        private final ReportDialog2 dialog;

        public ReportViewHolder(@NonNull View itemView, ReportDialog2 dialog) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.dialog = dialog;
        }

        public void bind(String reason, boolean selected){
            // Concatenating with an empty string shows a null reason as the text null instead of
            // failing.
            titleTv.setText(""+reason);
            titleTv.setTextColor(ContextCompat.getColor(itemView.getContext(), selected ? R.color.white_text : R.color.perf_black));
            titleTv.setBackgroundResource(selected ? R.drawable.report_reason_background : R.drawable.report_reason_background_grey);
        }

        @Override
        public void onClick(View view) {
            // Passes the adapter position, which counts the header, the same numbering
            // onBindViewHolder compares against the selection.
            dialog.selectReason(getAdapterPosition());
        }
    }




    public static class ReportHeaderViewHolder extends RecyclerView.ViewHolder implements MessageCallback{

        @BindView(R.id.title)
        TextView titleTv;

        @BindView(R.id.top_public_note)
        TextView topPublicNoteTv;
        public ReportHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            titleTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.feedback_title));
            String publicNote = AppUtils.getLocalizedString(itemView.getContext(), R.string.feedback_public_note);
            topPublicNoteTv.setText(publicNote);
            String clickableText = AppUtils.getLocalizedString(itemView.getContext(), R.string.community_guidelines);
            // Only the first occurrence of the guidelines text is linked, and a note without it
            // stays plain; for example note Read our Community Guidelines with link text Community
            // Guidelines gives a span from 9 to 29.
            int indexOfFirstItem = publicNote.indexOf(clickableText);
            if(indexOfFirstItem == -1){

            } else {
                int last = indexOfFirstItem + clickableText.length();
                SpannableString commentMessage = new SpannableString(publicNote);
                // The span is given this holder as its MessageCallback, which onMessage
                // implements.
                commentMessage.setSpan(new ColoredLinkSpan(clickableText,  this, R.color.darkBlue), indexOfFirstItem, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                topPublicNoteTv.setText(commentMessage);
                topPublicNoteTv.setOnTouchListener(new SpanClickTouchListener());
            }

        }

        @Override
        public void onMessage(String message) {
            // Logs the tap, then opens the guidelines address from remote config with whatever app
            // handles a view intent.
            AnalyticsLogger.logLabelButtonClick("Report_Community_Guidelines");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigManager.getInstance().getReportCommunityGuidelines()));
            itemView.getContext().startActivity(intent);
        }
    }


    public static class ReportFooterViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.extra_note)
        EditText extraNoteEt;

        @BindView(R.id.report_bottom_note)
        TextView reportBottomNoteTv;

        private final ReportDialog2 dialog;

        DebouncedTextWatcher debouncer;

        public ReportFooterViewHolder(@NonNull View itemView, ReportDialog2 reportDialog) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            dialog = reportDialog;
            reportBottomNoteTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.report_bottom_note));
            extraNoteEt.setHint(AppUtils.getLocalizedString(itemView.getContext(), R.string.feeback_other_hint));
            // After each edit and a 200 ms pause, re-evaluates whether submit can be enabled.
            debouncer = DebouncedTextWatcher.attach(extraNoteEt);
            debouncer.setListenerWithDelay(new DebouncedTextWatcher.TextCallback() {
                boolean changed = false;
                @Override public void onText(@NonNull String text) {
                    refreshSubmitState();
                }
            }, 200);
        }



        private void setExtraNoteVisible(boolean show){
            if(show) {
                extraNoteEt.setVisibility(View.VISIBLE);
                reportBottomNoteTv.setVisibility(View.VISIBLE);
            } else{
                extraNoteEt.setVisibility(View.GONE);
                reportBottomNoteTv.setVisibility(View.GONE);
                // Hiding the note also empties it, so a hidden note never counts toward enabling
                // submit.
                extraNoteEt.setText("");
            }
        }

        public void bind(boolean showEditText){
            setExtraNoteVisible(showEditText);
        }

        public String getExtraNote(){
            // Returns null when the input is empty, otherwise the trimmed text; whitespace-only
            // input yields an empty string.
            return !TextUtils.isEmpty(extraNoteEt.getText()) ? extraNoteEt.getText().toString().trim() : null;
        }

        public void refreshSubmitState(){
            // Submit stays disabled until both a reason and a sub-reason are chosen and the note
            // has non-blank text; for example a note of only spaces trims to empty and keeps it
            // disabled.
            if(dialog.getSelectedReason() == -1 || dialog.getSelectedSubReason() == -1){
                dialog.setSubmitDisabled();
            } else if(TextUtils.isEmpty(getExtraNote())){
                dialog.setSubmitDisabled();
            } else{
                dialog.setSubmitEnabled();
            }
        }
    }
}

/*
 * Lists gallery entries, both folders and single media items, as rows with a thumbnail and a name,
 * and passes taps to a GalleryMediaSelection. setFolders replaces the whole list and refreshes
 * every row. Each holder keeps the node it last showed; on a tap it opens that node as a folder or
 * reports it as the selected media item. A folder's thumbnail is taken from the first entry in its
 * list.
 */
package com.daltavex.video_public.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.GalleryFolder;
import com.daltavex.video_public.models.GalleryMedia;
import com.daltavex.video_public.ui.customviews.GalleryMediaSelection;

import java.util.LinkedList;
import java.util.List;

import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

public class GalleryFolderAdapter extends RecyclerView.Adapter<GalleryFolderAdapter.MediaVideoHolder> {
    /**
     * Null until setFolders is called, which getItemCount reports as zero rows.
     */
    List<GalleryMediaSelection.FileNode> folders;
    /**
     * Click target handed to every holder at creation.
     */
    private GalleryMediaSelection selection;

    public GalleryFolderAdapter(GalleryMediaSelection galleryMediaSelection) {
        this.selection = galleryMediaSelection;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull GalleryFolderAdapter.MediaVideoHolder holder, int position) {
        holder.bind(folders.get(position));
    }

    @NonNull
    @NotNull
    @Override
    public GalleryFolderAdapter.MediaVideoHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return new GalleryFolderAdapter.MediaVideoHolder(selection, LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_folder_list_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    /**
     * Stores the given list reference and redraws all rows.
     */
    public void setFolders(LinkedList<GalleryMediaSelection.FileNode> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public static class MediaVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.image)
        ImageView imageView;
        @BindView(R.id.folder_name)
        TextView folderTv;

        /**
         * Node shown by the last bind; onClick reads it to decide how to react.
         */
        private GalleryMediaSelection.FileNode selectedItem;

        private final GalleryMediaSelection selection;

        public MediaVideoHolder(GalleryMediaSelection selection, @NonNull @NotNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            this.selection = selection;
        }

        public void bind(GalleryMediaSelection.FileNode fileNode) {
            this.selectedItem = fileNode;

            Uri uri;
            // Directory nodes are cast to GalleryFolder and use the Uri of their first child, so a
            // folder must have at least one entry or get(0) throws; other nodes are cast to
            // GalleryMedia.
            uri = fileNode.isDirectory() ?
                    ((GalleryFolder)(fileNode)).getList().get(0).getUri() :
                    ((GalleryMedia)(fileNode)).getUri();

            Glide.with(itemView.getContext())
                    .load(uri)
                    .into(imageView);

            // The name follows the same directory/file split and casts as the thumbnail above.
            folderTv.setText(fileNode.isDirectory() ?
                    ((GalleryFolder)(fileNode)).getName() :
                    ((GalleryMedia)(fileNode)).getName());
        }

        @Override
        public void onClick(View v) {
            // Click routing checks the GalleryFolder type directly; any other node is cast to
            // GalleryMedia and reported as selected.
            if(selectedItem instanceof GalleryFolder) {
                selection.openFolder((GalleryFolder) selectedItem);
            } else {
                selection.onMediaSelected((GalleryMedia) selectedItem);
            }
        }
    }
}

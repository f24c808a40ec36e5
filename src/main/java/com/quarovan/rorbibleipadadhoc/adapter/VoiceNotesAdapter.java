/*
 * Shows one play icon per stored voice note and highlights the note whose file path matches
 * currentPlayingpath. A tap reports the row's position and path to voiceNoteClickListener, then
 * records that path as playing. The highlight is redrawn only when rows are bound again, whether
 * after a tap or after setCurrentPlayingpath.
 */
package com.quarovan.rorbibleipadadhoc.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.drawable.Drawable;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.entities.StoredVoiceNotesPathEntity;

import java.util.List;

public class VoiceNotesAdapter extends RecyclerView.Adapter<VoiceNotesAdapter.ViewHolder> {
    public List<StoredVoiceNotesPathEntity> audioPaths;
    public voiceNoteClickListener clickListener;

    private String currentPlayingpath;

    public void setCurrentPlayingpath(String currentPlayingpath) {
        this.currentPlayingpath = currentPlayingpath;
    }

    public String getCurrentPlayingpath() {
        return currentPlayingpath;
    }

    public VoiceNotesAdapter(List<StoredVoiceNotesPathEntity> audioPaths, voiceNoteClickListener clickListener) {
        this.audioPaths = audioPaths;
        this.clickListener = clickListener;
    }

    @Override
    public VoiceNotesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_note_view_holder, parent, false);
        return new VoiceNotesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VoiceNotesAdapter.ViewHolder holder, int position) {
        final String voiceNotePath = audioPaths.get(position).filePath;
        // The comparison ignores case. While currentPlayingpath is null no row matches, so every
        // row shows its default icon.
        if (voiceNotePath.equalsIgnoreCase(currentPlayingpath)) {
            invalidateImageView(holder);
        } else {
            // A recycled holder gets its default icon back here, or a row that once showed the on
            // icon would keep it.
            holder.audioPlayer.setImageDrawable(holder.defaultIcon);
        }
        holder.audioPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before currentPlayingpath changes, so during it
                // getCurrentPlayingpath still returns the previous path. getAdapterPosition gives
                // the holder's current position and can return RecyclerView.NO_POSITION.
                clickListener.onVoiceNoteClicked(holder.getAdapterPosition(), voiceNotePath);
                currentPlayingpath = voiceNotePath;

            }
        });

    }

    @Override
    public int getItemCount() {
        return audioPaths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView audioPlayer;
        Drawable defaultIcon;

        public ViewHolder(View view) {
            super(view);
            audioPlayer = (ImageView) view.findViewById(R.id.voiceNote);
            // Captured before any binding changes the image, so it holds the layout's own icon for
            // later restores.
            defaultIcon = audioPlayer.getDrawable();
        }
    }

    public interface voiceNoteClickListener {
        void onVoiceNoteClicked(int position, String path);

    }

    /**
     * Swaps in the on icon for the row whose path matches, and logs a debug line each time that
     * happens.
     */
    private void invalidateImageView(VoiceNotesAdapter.ViewHolder holder) {
        holder.audioPlayer.setImageResource(R.drawable.ic_voicenote_on);
        Log.d("recycled","invalidated");
}
}

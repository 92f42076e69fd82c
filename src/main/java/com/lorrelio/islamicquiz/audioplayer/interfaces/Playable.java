/*
 * Callbacks for the player's previous, play, pause and next controls.
 */
package com.lorrelio.islamicquiz.audioplayer.interfaces;

public interface Playable {
    void onTrackPrevious();

    void onTrackPlay();

    void onTrackPause();

    void onTrackNext();
}

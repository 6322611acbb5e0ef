/* Replacement for the BetterVideoPlayer library (no registry serves it), in the changed form the app calls. */
package com.halilibo.bettervideoplayer;

/**
 * The player's callback. The player calls a() from its map button, a(progress, fromUser) on each
 * change of its seek bar and a(player, error) when playback fails; the rest are declared for the
 * app's overrides.
 */
public interface a_2 {
    void a();

    void a(int percent);

    void a(int progress, boolean fromUser);

    void a(BetterVideoPlayer player);

    void a(BetterVideoPlayer player, Exception error);

    void a(BetterVideoPlayer player, boolean value);

    void b(BetterVideoPlayer player);

    void c(BetterVideoPlayer player);

    void d(BetterVideoPlayer player);

    void e(BetterVideoPlayer player);
}

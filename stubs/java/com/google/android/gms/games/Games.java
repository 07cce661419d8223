/*
 * Stand-in for Google Play services' com.google.android.gms.games.Games (the Play services
 * library is not available here). Only the API and scope the project names.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Games {

    public static final Api API = new Api("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    private Games() {
    }
}

// Stand-in for the HMS type com.huawei.hms.jos.games.player.Player (not the real SDK): a game player derived from the signed-in account's open id.
package com.huawei.hms.jos.games.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Every field follows from the open id, so the same account always gives the same player id and
 * access token. The sign timestamp is the creation time; the player sign hashes it with the id.
 */
public class Player {
    private final String playerId;
    private final String unionId;
    private final String openId;
    private final String signTs;
    private final String playerSign;
    private final String accessToken;

    public Player(String openId) {
        this.openId = openId;
        this.playerId = "player-" + openId;
        this.unionId = "union-" + openId;
        this.signTs = String.valueOf(System.currentTimeMillis());
        this.playerSign = sha256Hex(playerId + "|" + signTs);
        this.accessToken = "hwat-" + sha256Hex("token|" + playerId).substring(0, 32);
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getAccessToken() {
        return accessToken;
    }

    private static String sha256Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "Player{playerId=" + playerId + "}";
    }
}

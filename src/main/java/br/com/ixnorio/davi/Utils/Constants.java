/*
 * Collects shared static values: mail sender credentials and recipients, two codes that tell
 * gallery and camera photo results apart, and social profile URLs.
 */
package br.com.ixnorio.davi.Utils;

public class Constants {
    public static final String EMAIL = "app.mailer@mail.example";
    public static final String SENHA = "PLACEHOLDER_PASSWORD";
    public static final String[] EMAIL_TO = {"press.office@mail.example", "team.member@mail.example"};
    /**
     * The two codes must stay distinct so a result can be matched to its photo source.
     */
    public static final int COD_FOTO_GALERIA = 1;
    public static final int COD_FOTO_CAMERA = 2;

    public static final String KK_TWITTER_URL = "https://twitter.com/sampleartist";
    public static final String KK_FACEBOOK_URL = "https://www.facebook.com/SampleArtist";
    public static final String KK_YOUTUBE_URL = "https://www.youtube.com/channel/SAMPLE_CHANNEL_ID";
    public static final String KK_INSTAGRAM_URL = "https://instagram.com/sampleartist/";
}

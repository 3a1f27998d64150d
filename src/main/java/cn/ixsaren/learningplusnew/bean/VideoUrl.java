/*
 * Holds three addresses for one video: a cover image, an m3u8 (HLS) stream and an MP4 file, each
 * null until set. WayLastBean.WayLast carries one of these as videoUrl.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 视频地址
 */
public class VideoUrl {
    private String image_url;
    private String http_m3u8_l;
    private String http_mp4;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getHttp_m3u8_l() {
        return http_m3u8_l;
    }

    public void setHttp_m3u8_l(String http_m3u8_l) {
        this.http_m3u8_l = http_m3u8_l;
    }

    public String getHttp_mp4() {
        return http_mp4;
    }

    public void setHttp_mp4(String http_mp4) {
        this.http_mp4 = http_mp4;
    }
}

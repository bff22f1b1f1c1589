// Stands in for cn.sharesdk.framework.Platform (MobTech ShareSDK, which no registry serves): a
// share platform by name, with the parameters of one share.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Here the setters only store their values and nothing can read them back, while the library's
     * ShareParams also has getters such as getText.
     */
    public static class ShareParams {
        private String text;
        private String imageUrl;

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}

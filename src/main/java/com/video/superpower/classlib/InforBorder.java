package com.video.superpower.classlib;

/**
 * One entry of a list: an effect from the server, a placeholder ("color"), an ad slot ("ad",
 * "my_ad"), or a saved file whose path is source_link.
 */
public class InforBorder {
    public String source_link;
    public String file_name;
    public String statusNew;
    public String textName;
    public String downloadCount;
    public String sizeMb;
    public String likePhoto;
    public String style;

    public InforBorder(String source_link, String file_name, String statusNew, String textName,
                       String downloadCount, String sizeMb, String likePhoto, String style) {
        this.source_link = source_link;
        this.file_name = file_name;
        this.statusNew = statusNew;
        this.textName = textName;
        this.downloadCount = downloadCount;
        this.sizeMb = sizeMb;
        this.likePhoto = likePhoto;
        this.style = style;
    }

    public InforBorder(String source_link, String file_name) {
        this(source_link, file_name, "", "", "", "", "", "");
    }
}

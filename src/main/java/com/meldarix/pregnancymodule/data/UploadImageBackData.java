/*
 * Public fields describing one uploaded image: URL, name, path, numeric id and a tag.
 */
package com.meldarix.pregnancymodule.data;

import java.io.Serializable;

public class UploadImageBackData implements Serializable {

    public String imgUrl;
    public String imgName;
    public String imgPath;
    public int imgId;
    public String tag;

}

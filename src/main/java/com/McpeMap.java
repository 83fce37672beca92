/*
 * Serializable holder for one map, so it can travel in fragment arguments. The constructor builds
 * display text and absolute URLs. A normal entry gets its content, map and image URLs under
 * Utils.URL + "Map/<id>/", while a promoted entry keeps its map URL and single image as given.
 */
package com;

import com.belsavel.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class McpeMap implements Serializable {
    public int Id;
    public String Content, Name, Map, Size, Type, User;
    public ArrayList<String> Images = new ArrayList<>();
    public boolean Ads;

    public McpeMap(int Id, String Type, String Name, String User, String Map, String Content, String Size, String Images, boolean Ads) {
        this.Id = Id;
        // Comma-separated types with blank parts skipped. For example, "Farming,,Defense" gives
        // two " | X " segments, then the fixed suffix, and Name gets that whole text appended.
        this.Type = "";
        String[] TypeList = Type.split(",");
        for(int i = 0 ; i < TypeList.length; i++) {
            if(TypeList[i].trim().length() > 0) {
                this.Type += " | " + TypeList[i] + " ";
            }
        }
        this.Type += " Maps for Minecraft PE";
        this.User = User;
        this.Name = Name + this.Type;
        this.Content = Utils.URL + "Map/" + this.Id + "/" + Content;
        this.Size = Size;

        this.Images.clear();
        if(Ads) {
            this.Images.add(Images);
            this.Map = Map;
        }
        else {
            this.Map = Utils.URL + "Map/" + this.Id + "/" + Map;
            // Blank items are skipped, so "a.png,,b.png" yields two image URLs.
            String[] ImgList = Images.split(",");
            for(int i = 0 ; i < ImgList.length; i++) {
                if(ImgList[i].trim().length() > 0) {
                    this.Images.add(Utils.URL + "Map/" + this.Id + "/" + ImgList[i]);
                }
            }
        }
        this.Ads = Ads;
    }
}

/*
 * Lazily creates one shared instance that holds navigation state in plain fields: current, next
 * and last names, a url, a list of one-entry maps, detail maps, three level maps and a flag. Every
 * caller of getSaveSortContent reads and writes the same values through its getters and setters,
 * and only a setter changes them. setNameValueStr is the only member that builds data itself,
 * adding one map to the list per call.
 */
package com.dream.gib.dataparse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveSortContent {
    /**
     * Created on the first call to getSaveSortContent and kept afterwards; no code here clears it.
     */
    private static SaveSortContent saveSortContent;
    String name;
    String nextName;
    List<HashMap<String, String>> list;
    String lastName;
    String url;

    HashMap<String, String> hashMapDetailTitle;
    HashMap<String, String> hashMapDetail;
    HashMap<String, List> hashMapLevelTwo;
    HashMap<String, List> hashMapLevelThree;
    HashMap<String, List> hashMapLevelFour;

    boolean isHaveNextList;

    public static SaveSortContent getSaveSortContent() {
        if (saveSortContent == null) {
            saveSortContent = new SaveSortContent();
        }
        return saveSortContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<String, String> getHashMapDetail() {
        return hashMapDetail;
    }

    public void setHashMapDetail(HashMap<String, String> hashMapDetail) {
        this.hashMapDetail = hashMapDetail;
    }

    public HashMap<String, String> getHashMapDetailTitle() {
        return hashMapDetailTitle;
    }

    public void setHashMapDetailTitle(HashMap<String, String> hashMapDetailTitle) {
        this.hashMapDetailTitle = hashMapDetailTitle;
    }

    public HashMap<String, List> getHashMapLevelTwo() {
        return hashMapLevelTwo;
    }

    public void setHashMapLevelTwo(HashMap<String, List> hashMapLevelTwo) {
        this.hashMapLevelTwo = hashMapLevelTwo;
    }

    public HashMap<String, List> getHashMapLevelThree() {
        return hashMapLevelThree;
    }

    public void setHashMapLevelThree(HashMap<String, List> hashMapLevelThree) {
        this.hashMapLevelThree = hashMapLevelThree;
    }

    public HashMap<String, List> getHashMapLevelFour() {
        return hashMapLevelFour;
    }

    public void setHashMapLevelFour(HashMap<String, List> hashMapLevelFour) {
        this.hashMapLevelFour = hashMapLevelFour;
    }

    public boolean isHaveNextList() {
        return isHaveNextList;
    }

    public void setHaveNextList(boolean isHaveNextList) {
        this.isHaveNextList = isHaveNextList;
    }

    /**
     * Returns the raw List; each entry placed by setNameValueStr is a HashMap<String, String> with
     * one key.
     */
    public List getList() {
        return list;
    }

    /**
     * Stores the given list object itself, so later setNameValueStr calls insert into the caller's
     * list.
     */
    public void setList(List<HashMap<String, String>> list) {
        this.list = list;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Puts the pair, as a map of its own, at position id of the shared list, which it creates
     * when there is none yet.
     */
    public void setNameValueStr(int id,String name, String value) {
        if (list == null) {
            list = new ArrayList<HashMap<String, String>>();
        }
        HashMap<String, String> hashMapSupSort = new HashMap<String, String>();
        hashMapSupSort.put(name,value);
        // id must lie between 0 and the list's current size, or ArrayList throws
        // IndexOutOfBoundsException. Entries at id and after move up one place: with two entries,
        // id 1 puts the new map at index 1 and the old one at 2.
        list.add(id,hashMapSupSort);
    }
}

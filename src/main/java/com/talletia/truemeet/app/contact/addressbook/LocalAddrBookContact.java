/*
 * Holds one address-book entry: its id, display name, phone number, sort key, index letter and
 * full pinyin, the characters and pinyin for the first four positions of the name, a photo and a
 * selection flag. LocalAddrBookDataManager fills the id, name, number, sort key and a null bitmap
 * while loading, then sets the pinyin and index letter. PinyinComparator orders entries by the
 * index letter and sort key. The class itself does no work beyond getters, setters and toString.
 */
package com.talletia.truemeet.app.contact.addressbook;

import android.graphics.Bitmap;

public class LocalAddrBookContact {
    /**
     * For phone rows this is the provider's contact id. For SIM rows it is a generated id past the
     * largest phone id. searchContact passes it on as the CommonContact uri string.
     */
    private long id;
    /**
     * Stored after filterSpecialCharForPhoneNumber has been applied to it; searchContact uses it
     * as the CommonContact contactId.
     */
    private String number;
    private String name;
    /**
     * Upper-cased sort key (provider sort_key or name pinyin). PinyinComparator compares it
     * between entries that both have a letter index.
     */
    private String sortKeys;
    /**
     * Either a single letter A–Z taken from the start of the pinyin, or "#" for anything else.
     * PinyinComparator puts every "#" entry after every letter entry.
     */
    private String sortLetters;
    /**
     * 名字的全拼音
     */
    private String allpinyin;
    /**
     * (名字的)第一个字的拼音
     */
    private String firstWordPinyin;
    /**
     * (名字的)第一个字
     */
    private String firstWord;
    /**
     * (名字的)第二个字的拼音
     */
    private String secondWordPinyin;
    /**
     * (名字的)第二个字
     */
    private String secondWord;
    /**
     * (名字的)第三个字的拼音
     */
    private String thirdWordPinyin;
    /**
     * (名字的)第三个字
     */
    private String thirdWord;
    /**
     * (名字的)第四个字的拼音
     */
    private String fourthWordPinyin;
    /**
     * (名字的)第四个字
     */
    private String fourthWord;
    private Bitmap bitmap;
    /**
     * Boxed Boolean that starts as false, so getIsChecked returns false rather than null until
     * setChecked is called.
     */
    private Boolean isSelected = false;
    public boolean bAbleDeleted = true;
    public boolean fixed = false;

    public LocalAddrBookContact() {
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public String getFirstWord() {
        return this.firstWord;
    }

    public String getFirstWordPinyin() {
        return this.firstWordPinyin;
    }

    public String getFourthWord() {
        return this.fourthWord;
    }

    public String getFourthWordPinyin() {
        return this.fourthWordPinyin;
    }

    public long getId() {
        return this.id;
    }

    public Boolean getIsChecked() {
        return this.isSelected;
    }

    public String getName() {
        return this.name;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * Returns allpinyin. init sets it to the sort key with Chinese characters and whitespace
     * removed; filledData sets it to pinyin built from the name.
     */
    public String getPinyin() {
        return this.allpinyin;
    }

    public String getSecondWord() {
        return this.secondWord;
    }

    public String getSecondWordPinyin() {
        return this.secondWordPinyin;
    }

    public String getSortKeys() {
        return this.sortKeys;
    }

    public String getSortLetters() {
        return this.sortLetters;
    }

    public String getThirdWord() {
        return this.thirdWord;
    }

    public String getThirdWordPinyin() {
        return this.thirdWordPinyin;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setChecked(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setFirstWord(String firstWord) {
        this.firstWord = firstWord;
    }

    public void setFirstWordPinyin(String firstWordPinyin) {
        this.firstWordPinyin = firstWordPinyin;
    }

    public void setFourthWord(String fourthWord) {
        this.fourthWord = fourthWord;
    }

    public void setFourthWordPinyin(String fourthWordPinyin) {
        this.fourthWordPinyin = fourthWordPinyin;
    }

    /**
     * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPinyin(String allpinyin) {
        this.allpinyin = allpinyin;
    }

    public void setSecondWord(String secondWord) {
        this.secondWord = secondWord;
    }

    public void setSecondWordPinyin(String secondWordPinyin) {
        this.secondWordPinyin = secondWordPinyin;
    }

    public void setSortKeys(String sortKeys) {
        this.sortKeys = sortKeys;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setThirdWord(String thirdWord) {
        this.thirdWord = thirdWord;
    }

    public void setThirdWordPinyin(String thirdWordPinyin) {
        this.thirdWordPinyin = thirdWordPinyin;
    }

    /**
     * Lists every field. The bitmap appears through its own toString, so a loaded entry shows null
     * there.
     */
    @Override
    public String toString() {
        return "LocalAddrBookContact{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", name='" + name + '\'' +
                ", sortKeys='" + sortKeys + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", allpinyin='" + allpinyin + '\'' +
                ", firstWordPinyin='" + firstWordPinyin + '\'' +
                ", firstWord='" + firstWord + '\'' +
                ", secondWordPinyin='" + secondWordPinyin + '\'' +
                ", secondWord='" + secondWord + '\'' +
                ", thirdWordPinyin='" + thirdWordPinyin + '\'' +
                ", thirdWord='" + thirdWord + '\'' +
                ", fourthWordPinyin='" + fourthWordPinyin + '\'' +
                ", fourthWord='" + fourthWord + '\'' +
                ", bitmap=" + bitmap +
                ", isSelected=" + isSelected +
                ", bAbleDeleted=" + bAbleDeleted +
                ", fixed=" + fixed +
                '}';
    }

}

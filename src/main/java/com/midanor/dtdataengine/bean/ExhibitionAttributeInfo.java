/*
 * Mutable holder for one exhibition attribute record, with a plain getter and setter for each
 * field and no defaults. String getters return null and int getters return 0 when a field was
 * never set.
 */
package com.midanor.dtdataengine.bean;

public class ExhibitionAttributeInfo {
    /**
     * count : 2
     * createAt : 1572232023695
     * creator : 1036025478
     * dataSource : string
     * dataSourceNum : string
     * deleted : 1
     * deletedor : 1036025478
     * id : 1
     * img : string
     * inheritancePattern : string
     * intro : string
     * isNotDelete : 1
     * isShowMore : 1
     * modifyAt : 1572232023695
     * moreImg : string
     * moreName : string
     * moreUrl : string
     * name : string
     * num : 0
     */

    private int count;
    /**
     * Both createAt and modifyAt are held as strings, although the sample shows millisecond
     * numbers such as 1572232023695; no conversion to long happens here, so callers parse them if
     * they need arithmetic.
     */
    private String createAt;
    /**
     * Stored as int; the sample value 1036025478 is below the int limit 2147483647, so it fits,
     * and deletedor uses the same type.
     */
    private int creator;
    private String dataSource;
    private String dataSourceNum;
    /**
     * deleted and isNotDelete are kept as separate ints, and this class enforces no relation
     * between them.
     */
    private int deleted;
    private int deletedor;
    private int id;
    private String img;
    private String inheritancePattern;
    private String intro;
    private int isNotDelete;
    /**
     * int flag (1 in the sample) that sits beside moreName, moreUrl and moreImg; nothing here ties
     * those fields to it.
     */
    private int isShowMore;
    private String modifyAt;
    private String moreImg;
    private String moreName;
    private String moreUrl;
    private String name;
    private int num;

    /**
     * Returns the stored value only; it does not compute a count from any other field.
     */
    public int getCount() {
        return count;
    }

    public String getMoreName() {
        return moreName;
    }

    public void setMoreName(String moreName) {
        this.moreName = moreName;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSourceNum() {
        return dataSourceNum;
    }

    public void setDataSourceNum(String dataSourceNum) {
        this.dataSourceNum = dataSourceNum;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public int getDeletedor() {
        return deletedor;
    }

    public void setDeletedor(int deletedor) {
        this.deletedor = deletedor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getInheritancePattern() {
        return inheritancePattern;
    }

    public void setInheritancePattern(String inheritancePattern) {
        this.inheritancePattern = inheritancePattern;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsNotDelete() {
        return isNotDelete;
    }

    public void setIsNotDelete(int isNotDelete) {
        this.isNotDelete = isNotDelete;
    }

    public int getIsShowMore() {
        return isShowMore;
    }

    public void setIsShowMore(int isShowMore) {
        this.isShowMore = isShowMore;
    }

    public String getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(String modifyAt) {
        this.modifyAt = modifyAt;
    }

    public String getMoreImg() {
        return moreImg;
    }

    public void setMoreImg(String moreImg) {
        this.moreImg = moreImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

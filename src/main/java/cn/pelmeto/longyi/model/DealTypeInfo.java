/*
 * Pairs a Deal_type string with an IsCheck value that starts at 0. IsCheck is an Integer, so
 * setIsCheck can store null.
 */
package cn.pelmeto.longyi.model;

public class DealTypeInfo {

    private String Deal_type;
    Integer IsCheck=0;

    public String getDeal_type() {
        return Deal_type;
    }

    public void setDeal_type(String deal_type) {
        this.Deal_type = deal_type;
    }

    public Integer getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(Integer isCheck) {
        IsCheck = isCheck;
    }
}

/*
 * Holds one city-list row as three strings: the displayed city name, the group label the row is
 * sorted and indexed under, and the located city used by the location row.
 */
package cn.prinevel.view.citylist;

/**
 * 城市列表的一行: 城市名, 分组(拼音首字母, 或"定位""全部"), 定位行的当前城市。
 */
public class CityModel {

    private String cityName;    //城市名
    private String nameSort;    //分组
    private String currentCity; //当前定位的城市(只有定位行用)

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNameSort() {
        return nameSort;
    }

    public void setNameSort(String nameSort) {
        this.nameSort = nameSort;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }
}

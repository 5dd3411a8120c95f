/*
 * Lets the user pick a city from a list grouped by pinyin initial and returns the choice to the
 * caller as the "city" extra with RESULT_OK. initVariables builds the rows from a local resource
 * list; initViews hands them to ListAdapter, which strips and re-adds two fixed rows, sorts the
 * rest by initial and records where each group starts. A side letter bar uses those group starts
 * to scroll the list and flash the letter in a floating overlay window, which a Handler hides
 * after a pause. Nothing is fetched from the network; loadData only marks the screen as loaded.
 */
package cn.prinevel.activity.homePage.server;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinevel.MyApplication;
import cn.prinevel.R;
import cn.prinevel.common.base.BaseActivity;
import cn.prinevel.model.PoliticalMap;
import cn.prinevel.view.MyGridView;
import cn.prinevel.view.citylist.CityModel;
import cn.prinevel.view.citylist.MyLetterListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 全部城市列表数据
 */
@SuppressWarnings("ALL")
public class CityListActivity extends BaseActivity {

    private ListView m_listCity;

    private MyLetterListView m_letterListView;

    /**
     * Maps a group key ("定位", "全部" or an upper-case initial) to the position of its first row;
     * ListAdapter's constructor replaces the map built in initVariables.
     */
    private HashMap<String,Integer> m_alphaIndexer;

    /**
     * Full row list from getCityNames; ListAdapter's constructor removes its first two rows and
     * sorts the rest in place.
     */
    private ArrayList<CityModel> m_CityNames;
    private Handler m_handler;
    private OverlayThread m_overlayThread;
    /**
     * Indexed by row position; only positions where a group starts hold a value, the rest stay
     * null.
     */
    private String[] m_sections;
    private TextView m_overlay;
    private WindowManager m_windowManager;

    private BaseAdapter m_adapter;

    @Override
    public int getMainLayout() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initVariables() {
        // initViews passes this list to the adapter; if it were still null, no adapter would be
        // set.
        m_CityNames = getCityNames();
        m_alphaIndexer = new HashMap<String,Integer>();
        m_handler = new Handler();
        m_overlayThread = new OverlayThread();
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        setTitle("选择城市");

        m_listCity = (ListView) this.findViewById(R.id.city_list);
        m_letterListView = (MyLetterListView) this.findViewById(R.id.cityLetterListView);
        m_letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        initOverlay();
        setM_adapter(m_CityNames);
        m_listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Reads from the adapter, that is from listAll, so the position matches the row on
                // screen.
                CityModel cityModel = (CityModel) m_listCity.getAdapter().getItem(position);
                Intent intent = new Intent();
                // The location row keeps the located city separately; when none is known, the
                // result falls back to the same value as the "全国" row.
                if("当前定位城市".equals(cityModel.getCityName())) {

                    if(cityModel.getCurrentCity() != null) {
                        intent.putExtra("city",cityModel.getCurrentCity());
                    }else{
                        intent.putExtra("city","全国");
                    }

                }else{
                    intent.putExtra("city",cityModel.getCityName());
                }
                // The choice goes back only through the result intent, and the screen closes right
                // after.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // The rows were built locally in initVariables, so there is nothing to load.
        updateSuccessView();
    }

    /**
     * 获取城市列表的数据
     */
    private ArrayList<CityModel> getCityNames() {
        // The result holds the location row, then the "全国" row, then every city with its initial
        // as NameSort. The adapter relies on the two fixed rows being at indices 0 and 1.
        ArrayList<CityModel> cityList = new ArrayList<CityModel>();

        //当前定位城市
        CityModel city1 = new CityModel();
        city1.setCityName("当前定位城市");
        city1.setNameSort("定位");
        if(MyApplication.m_szLocationCity != null) {
            city1.setCurrentCity(MyApplication.m_szLocationCity);
        }
        cityList.add(city1);

        //全国
        CityModel city2 = new CityModel();
        city2.setCityName("全国");
        city2.setNameSort("全部");
        cityList.add(city2);

        //从本地获取的所有城市
        List<String> szAllCityList = PoliticalMap.getCityAllList(getResources());
        // Sorts with the collation rules of Locale.CHINA; the loop below then moves certain names
        // by hand.
        Collator com = Collator.getInstance(Locale.CHINA);
        Collections.sort(szAllCityList, com);
        int nIndex = -1;

        for (int i = 0; i < szAllCityList.size(); i++) {
            // When "深圳" is reached, "沈阳" is removed and put back at that index. If "沈阳" was
            // earlier, "深圳" shifts down by one and "沈阳" lands right after it. If it was later, it
            // lands before "深圳"; the next pass meets "深圳" again and repeats the move, which puts
            // "沈阳" right after it. Either way the pair ends up as "深圳", "沈阳".
            if("深圳".equals(szAllCityList.get(i))){
                int shenzhenindex = i;
                szAllCityList.remove("沈阳");
                szAllCityList.add(shenzhenindex, "沈阳");
            }
            // Once "常州" has been passed, each of the four names below is pulled out and put back
            // just after it. All go into the same slot, so the one met last ends nearest "常州":
            // meeting 长春 and then 长沙 gives 常州, 长沙, 长春. Removing at i and inserting at an earlier
            // index puts the next unvisited name back at i + 1, so no entry is skipped. A name met
            // before "常州" stays where the sort put it.
            if("常州".equals(szAllCityList.get(i))){
                nIndex = i;
            }

            if("长春".equals(szAllCityList.get(i))){
                if(nIndex != -1) {
                    szAllCityList.remove(i);
                    szAllCityList.add(nIndex + 1, "长春");
                }
            }else if("长沙".equals(szAllCityList.get(i))){
                if(nIndex != -1) {
                    szAllCityList.remove(i);
                    szAllCityList.add(nIndex + 1, "长沙");
                }
            }else if("长治".equals(szAllCityList.get(i))){
                if(nIndex != -1) {
                    szAllCityList.remove(i);
                    szAllCityList.add(nIndex + 1, "长治");
                }
            }else if("重庆".equals(szAllCityList.get(i))){
                if(nIndex != -1) {
                    szAllCityList.remove(i);
                    szAllCityList.add(nIndex + 1, "重庆");
                }
            }
        }

        for (int i = 0; i < szAllCityList.size(); i++) {
            CityModel city8 = new CityModel();
            city8.setCityName(szAllCityList.get(i));
            // NameSort is the upper-cased first pinyin letter of the name's first character; for
            // example, a name starting with 长 gets "C".
            city8.setNameSort(getPinYinHeadChar(szAllCityList.get(i)).toUpperCase());
            cityList.add(city8);
        }

        return cityList;
    }

    /**
     * Reads only the first character, so an empty string throws. 重 and 长 are fixed to "C" instead
     * of using the first reading pinyin4j lists for them. Other Chinese characters give the first
     * letter of their first reading, and a character with no pinyin, such as a Latin letter or a
     * digit, is returned as it is. The caller upper-cases the result.
     */
    public static String getPinYinHeadChar(String str) {
        String convert = "";
        char word = str.charAt(0);

        if("重".equals("" + word)){
            convert = "C";

        }else if("长".equals("" + word)){
            convert = "C";

        }else {
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }

        return convert;

    }

    /**
     * A null list leaves the ListView without an adapter.
     */
    private void setM_adapter(List<CityModel> list) {
        if(list != null) {
            m_adapter = new ListAdapter(this, list);
            m_listCity.setAdapter(m_adapter);
        }
    }


    /**
     * 弹出悬浮按钮
     */
    private void initOverlay() {
        // The overlay is its own window that takes neither touch nor focus, so touches pass
        // through to the list below. Exceptions are caught and ignored, so the screen still opens
        // if the window cannot be added.
        try{
            m_overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.list_item_overlay, null);
            m_overlay.setVisibility(View.INVISIBLE);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            m_windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            m_windowManager.addView(m_overlay, lp);


        }catch(Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay window before the activity goes away; the null check covers an
        // initOverlay that failed before the window manager was obtained.
        if (m_windowManager != null) {
            m_windowManager.removeView(m_overlay);
        }
        super.onDestroy();
    }

    //弹出letter展示做判断
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{

        @Override
        public void onTouchingLetterChanged(String s) {
            // A letter that is not a key in m_alphaIndexer does nothing.
            if(m_alphaIndexer.get(s) != null){
                int position = m_alphaIndexer.get(s);
                m_overlay.setText(m_sections[position]);
                m_listCity.setSelection(position);
                m_overlay.setVisibility(View.VISIBLE);
                // Cancelling the pending hide before posting it again restarts the 1500 ms timer
                // on every new letter, so the overlay stays up while the finger keeps moving and
                // disappears 1.5 s after the last change.
                m_handler.removeCallbacks(m_overlayThread);
                m_handler.postDelayed(m_overlayThread, 1500);
            }
        }
    }


    /**
     * A plain Runnable run by m_handler, not a separate thread; it only hides the overlay.
     */
    private class OverlayThread implements Runnable{

        @Override
        public void run() {
            m_overlay.setVisibility(View.GONE);

        }

    }

    /**
     * Serves listAll, not list: getCount, getItem and getView all index into listAll, and the
     * positions stored in m_alphaIndexer and m_sections are positions in listAll.
     */
    private class ListAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<CityModel> list;

        private List<CityModel> listAll;

        /**
         * View type ids for the location row, the "全国" row and ordinary city rows;
         * getViewTypeCount must match how many there are.
         */
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        final int TYPE_3 = 2;

        /**
         * Removes the two fixed rows from the caller's list, which is m_CityNames itself, sorts
         * it, builds listAll, and then indexes where each group starts in listAll.
         */
        public ListAdapter(Context context,List<CityModel> list){
            inflater = LayoutInflater.from(context);
            this.list = list;
            m_alphaIndexer = new HashMap<String, Integer>();
            // Sized before the two fixed rows are removed from list; since those two come back in
            // listAll, the array length equals listAll.size().
            m_sections = new String[list.size()];

            listAll = new ArrayList<CityModel>();

            //当前定位城市
            CityModel city1 = new CityModel();
            city1.setCityName("当前定位城市");
            city1.setNameSort("定位");
            if(MyApplication.m_szLocationCity != null) {
                city1.setCurrentCity(MyApplication.m_szLocationCity);
            }
            listAll.add(city1);

            //全国
            CityModel city2 = new CityModel();
            city2.setCityName("全国");
            city2.setNameSort("全部");
            listAll.add(city2);

            // Index 1 is removed before index 0 so that both indices still point at the fixed
            // rows; removing 0 first would shift the "全国" row to 0 and drop a city instead.
            list.remove(1);
            list.remove(0);

            // Compares only the first char of NameSort. Collections.sort is stable, so cities with
            // the same initial keep the order getCityNames gave them, including its manual moves.
            Collections.sort(list, new Comparator<CityModel>() {
                @Override
                public int compare(CityModel modle1, CityModel modle2) {
                    int nResult = 0;

                    int a = Integer.valueOf(modle1.getNameSort().charAt(0));
                    int b = Integer.valueOf(modle2.getNameSort().charAt(0));

                    if (a > b) {
                        nResult = 1;
                    } else if (a == b) {
                        nResult = 0;
                    } else {
                        nResult = -1;
                    }

                    return nResult;
                }
            });

            listAll.addAll(list);

            // Records the first position of each run of equal NameSort values. With the two fixed
            // rows first, "定位" maps to 0, "全部" to 1, and the first initial's group starts at 2.
            // The " " default for position 0 makes the first row always start a group.
            for (int i = 0; i < listAll.size(); i++) {
                String currentStr = listAll.get(i).getNameSort();
                String previousStr = (i - 1) >= 0 ? listAll.get(i - 1).getNameSort() : " ";
                if (!previousStr.equals(currentStr)) {
                    String name = listAll.get(i).getNameSort();
                    m_alphaIndexer.put(name, i);
                    m_sections[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return listAll.size();
        }

        @Override
        public int getItemViewType(int position) {
            //显示类型
            CityModel dto = listAll.get(position);
            if(dto.getNameSort().equals("定位")){
                return TYPE_1;
            }else if (dto.getNameSort().equals("全部")) {
                return TYPE_2;
            }
            return TYPE_3;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return listAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView only hands back a convertView made for the same view type, which is why the
            // tag can be cast to this type's holder without a check.
            int type = getItemViewType(position);
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            ViewHolder3 holder3 = null;
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        convertView = inflater.inflate(R.layout.list_item_city_location, null);
                        holder1 = new ViewHolder1();
                        holder1.alpha = (TextView) convertView.findViewById(R.id.alpha);
                        holder1.name = (TextView) convertView.findViewById(R.id.name);
                        holder1.m_current_city = (TextView) convertView.findViewById(R.id.m_current_city);
                        convertView.setTag(holder1);
                        break;
                    case TYPE_2:
                        convertView = inflater.inflate(R.layout.list_item_city_hot, null);
                        holder2 = new ViewHolder2();
                        holder2.alpha = (TextView) convertView.findViewById(R.id.alpha);
                        holder2.name = (TextView) convertView.findViewById(R.id.name);
                        holder2.m_hot_city = (MyGridView) convertView.findViewById(R.id.m_hot_city);
                        convertView.setTag(holder2);
                        break;
                    case TYPE_3:
                        convertView = inflater.inflate(R.layout.list_item_city, null);
                        holder3 = new ViewHolder3();
                        holder3.alpha = (TextView) convertView.findViewById(R.id.alpha);
                        holder3.name = (TextView) convertView.findViewById(R.id.name);
                        convertView.setTag(holder3);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                    case TYPE_3:
                        holder3 = (ViewHolder3) convertView.getTag();
                        break;
                }
            }
            CityModel dto = listAll.get(position);
            String currentStr = dto.getNameSort();
            // A header is shown only on the first row of a group, the same rule the constructor
            // used to fill m_alphaIndexer.
            String previousStr = (position - 1) >= 0 ? listAll.get(position - 1).getNameSort() : " ";
            String currentStrText;

            switch (type) {
                case TYPE_1:
                    //绑定数据
                    holder1.name.setText(dto.getCityName());
                    holder1.m_current_city.setText(dto.getCurrentCity());

                    //设置选择首字母
                    currentStrText ="当前定位城市";
                    if (!previousStr.equals(currentStr)) {
                        holder1.alpha.setVisibility(View.VISIBLE);
                        holder1.alpha.setText(currentStrText);
                    } else {
                        holder1.alpha.setVisibility(View.GONE);
                    }

                    break;
                case TYPE_2:
                    //绑定数据
                    holder2.name.setText(dto.getCityName());
                    // This row's grid is always hidden, and nothing is bound to it.
                    holder2.m_hot_city.setVisibility(View.GONE);
                    //设置选择首字母
                    currentStrText ="全国";
                    if (!previousStr.equals(currentStr)) {
                        holder2.alpha.setVisibility(View.VISIBLE);
                        holder2.alpha.setText(currentStrText);
                    } else {
                        holder2.alpha.setVisibility(View.GONE);
                    }

                    break;
                case TYPE_3:
                    //绑定数据
                    holder3.name.setText(dto.getCityName());
                    //设置选择首字母
                    if (!previousStr.equals(currentStr)) {
                        holder3.alpha.setVisibility(View.VISIBLE);
                        // City rows show their initial as the header text.
                        holder3.alpha.setText(currentStr);
                    } else {
                        holder3.alpha.setVisibility(View.GONE);
                    }
                    break;
            }

            return convertView;
        }

        private class ViewHolder1{
            TextView alpha,name,m_current_city;
        }

        private class ViewHolder2{
            TextView alpha,name;
            MyGridView m_hot_city;
        }

        private class ViewHolder3{
            TextView alpha,name;
        }
    }
}

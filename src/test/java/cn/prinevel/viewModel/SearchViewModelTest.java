/*
 * Tests SearchViewModel.GetSearchModel, which appends search entries for a search type to a
 * caller's list. SearchAll must give 15 entries in a fixed order, each with its name, a 找…: prompt
 * and two drawables that can be loaded. SearchMeeting must add nothing.
 */
package cn.prinevel.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.prinevel.model.SearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {

    @Test
    public void globalSearchListsFifteenCategoriesInOrderWithLoadableIcons() {
        List<SearchModel> list = new ArrayList<>();
        // The entries are appended to the list passed in; nothing is returned.
        SearchViewModel.GetSearchModel(SearchViewModel.SearchAll, list);

        String[] names = {"好友", "群组", "专家", "企业", "服务机构", "政策资讯", "政策解读", "每日一听",
                "技术供应", "技术需求", "会议", "空间", "慕课", "融资项目", "投资机构(人)"};
        assertEquals(names.length, list.size());
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < names.length; i++) {
            SearchModel model = list.get(i);
            assertEquals(names[i], model.m_szRemindContent);
            // The type prompt is 找, then the name, then a colon; for example, 好友 gives 找好友:.
            assertEquals("找" + names[i] + ":", model.m_szType);
            // getDrawable is called to prove that both resource ids exist and load.
            assertNotNull(context.getDrawable(model.m_nImage));
            assertNotNull(context.getDrawable(model.m_nRemindImage));
        }
        // Pins the first entry's icon to the icon_search_friend resource by name.
        assertEquals("icon_search_friend", context.getResources().getResourceEntryName(list.get(0).m_nImage));
    }

    @Test
    public void typeWithoutCaseLeavesListUnchanged() {
        List<SearchModel> list = new ArrayList<>();
        SearchViewModel.GetSearchModel(SearchViewModel.SearchMeeting, list);
        // This type adds no entries, so the list stays empty.
        assertTrue(list.isEmpty());
    }
}

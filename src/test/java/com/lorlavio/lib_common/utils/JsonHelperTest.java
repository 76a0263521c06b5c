/*
 * Checks how JsonHelper wraps an answer in a CommonBean. The content field becomes an instance of
 * the given class, or a list of them when it is an array, and parseJSONpageSet reads the pageSet
 * field instead.
 */
package com.lorlavio.lib_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonHelperTest {

    @Test
    public void contentBecomesTheBeanOrAListOfIt() {
        CommonBean bean = JsonHelper.parseJSON("{\"status\":0,\"content\":{\"token\":\"t\"}}", UserInfo.class);
        assertEquals(0, bean.getStatus());
        assertEquals("t", ((UserInfo) bean.getContentObject()).getToken());
        List<?> list = (List<?>) JsonHelper.parseJSON("{\"content\":[{\"token\":\"a\"},{}]}", UserInfo.class).getContentObject();
        assertEquals("a", ((UserInfo) list.get(0)).getToken());
        // An empty object in the array still yields an element.
        assertEquals(2, list.size());
        List<?> page = (List<?>) JsonHelper.parseJSONpageSet("{\"pageSet\":[{\"token\":\"p\"}]}", UserInfo.class).getContentObject();
        assertEquals("p", ((UserInfo) page.get(0)).getToken());
    }

    @Test
    public void rawContentMissingContentAndNonJsonAnswers() {
        // With no class, getContent returns the content as raw JSON text.
        assertEquals("{\"a\":1}", JsonHelper.parseJSON("{\"status\":0,\"content\":{\"a\":1}}", null).getContent());
        // A string content keeps its quotes.
        assertEquals("\"abc\"", JsonHelper.parseJSON("{\"content\":\"abc\"}", String.class).getContent());
        // A missing content field gives an empty string, not null.
        assertEquals("", JsonHelper.parseJSON("{\"status\":3,\"msg\":\"m\"}", UserInfo.class).getContent());
        assertEquals("", JsonHelper.parseJSONpageSet("{\"content\":[]}", UserInfo.class).getContent());
        // Empty input and a top-level array give no bean at all.
        assertNull(JsonHelper.parseJSON("", UserInfo.class));
        assertNull(JsonHelper.parseJSON("[1]", UserInfo.class));
    }
}

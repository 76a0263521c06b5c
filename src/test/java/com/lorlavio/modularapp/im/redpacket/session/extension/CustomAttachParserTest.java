package com.lorlavio.modularapp.im.redpacket.session.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomAttachParserTest {

    private final CustomAttachParser parser = new CustomAttachParser();

    @Test
    public void giftMessageParsesToGiftAndPacksBackTheSameData() {
        String json = "{\"type\":8,\"data\":{\"gift_img\":\"g.png\",\"count\":3,\"gift_id\":\"7\","
                + "\"gift_dynamic\":\"d.svga\",\"nick\":\"ann\",\"size\":2}}";
        GiftAttachment gift = (GiftAttachment) parser.parse(json);
        assertEquals(3, gift.getCount());
        assertEquals("7", gift.getId());
        assertEquals("ann", gift.getNick());
        JSONObject sent = JSON.parseObject(gift.toJson(true));
        assertEquals(8, sent.getIntValue("type"));
        assertEquals(JSON.parseObject(json).getJSONObject("data"), sent.getJSONObject("data"));
    }

    @Test
    public void eachTypeGetsItsAttachmentClass() {
        assertTrue(parser.parse("{\"type\":5,\"data\":{\"id\":1}}") instanceof RedPacketAttachment);
        assertTrue(parser.parse("{\"type\":27,\"data\":{}}") instanceof PurchaseAttachment);
        assertTrue(parser.parse("{\"type\":39,\"data\":{}}") instanceof ShareCourseAttachment);
        assertTrue(parser.parse("{\"type\":2,\"data\":{\"url\":\"u\"}}") instanceof SnapChatAttachment);
        assertNull(parser.parse("{\"type\":4,\"data\":{}}"));
    }

    @Test
    public void robotMessageAndUnknownTypeFallBackToDefault() {
        DefaultCustomAttachment robot = (DefaultCustomAttachment) parser.parse(
                "{\"type\":20,\"data\":{\"userId\":\"u1\",\"nick\":\"bot\",\"msg\":\"hi\"}}");
        assertEquals("bot", robot.getNick());
        assertEquals("hi", robot.getMsg());
        DefaultCustomAttachment unknown = (DefaultCustomAttachment) parser.parse("{\"type\":99,\"data\":{\"a\":1}}");
        assertEquals(99, unknown.getType());
        assertEquals("{\"a\":1}", unknown.getContent());
    }

    @Test
    public void brokenMessageGivesNoAttachment() {
        assertNull(parser.parse("not json"));
        assertNull(parser.parse("{\"data\":{}}"));
    }
}

package com.prilevo.security.net;

import com.prilevo.security.entity.CustomerInfoShowRemarksEntity;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.TokenEntity;
import com.prilevo.security.manager.BaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonHelperTest {

    private static ParsingLabelContentEntity parse(String reply, boolean list, Class<?> clazz) throws Exception {
        HashMap<String, Object> map = JsonHelper.getCodeObejct(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8)),
                list ? BaseManager.arrayLabels : BaseManager.objectLabels, clazz, 7);
        // The last argument comes back as "state" for every reply, including one that cannot be
        // parsed.
        assertEquals(7, map.get("state"));
        return (ParsingLabelContentEntity) map.get("msg");
    }

    @Test
    public void objectListAndUnparsableReplies() throws Exception {
        ParsingLabelContentEntity object = parse("{\"code\":\"2000\",\"message\":\"ok\",\"data\":{\"token\":\"t1\",\"mobile\":\"13900000001\"}}", false, TokenEntity.class);
        assertEquals("2000", object.getRetCode());
        assertEquals("ok", object.getRetMsg());
        assertEquals("t1", ((TokenEntity) object.getRetDataObject()).getToken());
        assertNull(object.getRetDataList());

        // The second item has no createTime, and it still parses.
        ParsingLabelContentEntity list = parse("{\"code\":\"2000\",\"message\":\"ok\",\"data\":[{\"remark\":\"a\",\"createTime\":\"2024-01-02 08:00:00\"},{\"remark\":\"b\"}]}", true, CustomerInfoShowRemarksEntity.class);
        assertEquals(2, list.getRetDataList().size());
        assertEquals("b", ((CustomerInfoShowRemarksEntity) list.getRetDataList().get(1)).getRemark());

        // With list labels, a reply without a data field gives an empty list rather than null.
        ParsingLabelContentEntity noData = parse("{\"code\":\"2001\",\"message\":\"登录已失效\"}", true, CustomerInfoShowRemarksEntity.class);
        assertEquals("2001", noData.getRetCode());
        assertTrue(noData.getRetDataList().isEmpty());
        // With object labels, a missing data field gives the string "{}" rather than null.
        assertEquals("{}", parse("{\"code\":\"2000\"}", false, TokenEntity.class).getRetDataObject());

        // A body that is not JSON becomes code 1009 with no data object.
        ParsingLabelContentEntity bad = parse("<html>502 Bad Gateway</html>", false, TokenEntity.class);
        assertEquals("1009", bad.getRetCode());
        assertNull(bad.getRetDataObject());
    }
}

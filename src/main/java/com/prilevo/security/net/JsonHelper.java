/*
 * Turns a response stream into a map for the caller by reading it whole, parsing it as JSON with
 * fastjson and wrapping the outcome in a ParsingLabelContentEntity. The ParsingLabelEntity
 * supplies the key names for code, message and data, so one helper serves any field naming. Both
 * methods store the caller's messagetype under "state" and the entity under "msg" on every path.
 * Stream errors propagate to the caller, while parse errors are folded into the entity.
 */
package com.prilevo.security.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.ParsingLabelEntity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JsonHelper {

    // json转map泛型
    public static HashMap<String, Object> getCodeObejct(InputStream inputStream, ParsingLabelEntity pl, Class clazz, int messagetype) throws Exception {
        // readLine drops line breaks, so the lines "{\"a\":" and "1}" join into "{\"a\":1}" before
        // parsing.
        HashMap<String, Object> map = new HashMap<String, Object>();
        InputStreamReader in = new InputStreamReader(inputStream);
        BufferedReader bu = new BufferedReader(in);
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = bu.readLine()) != null) {
            sb.append(line);
        }
        String result = sb.toString();
        bu.close();
        in.close();
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            String result_code = jsonObject.getString(pl.getRetCode());
            String result_msg = jsonObject.getString(pl.getRetMsg());
            String result_data = jsonObject.getString(pl.getRetData());
            ParsingLabelContentEntity pc = new ParsingLabelContentEntity();
            pc.setRetCode(result_code);
            pc.setRetMsg(result_msg);
            // flag picks the shape of the data: true parses a list of clazz, false a single clazz
            // object. A missing or null result becomes an empty list or the string "{}", so this
            // path never leaves data null.
            if (pl.isFlag()) {
                if (result_data != null) {
                    List<Object> list = JSON.parseArray(result_data, clazz);
                    if (list != null) {
                        pc.setRetDataList(list);
                    } else {
                        pc.setRetDataList(new ArrayList<Object>());
                    }
                } else {
                    pc.setRetDataList(new ArrayList<Object>());
                }
            } else {
                if (result_data != null) {
                    Object object = JSON.parseObject(result_data, clazz);
                    if (object != null) {
                        pc.setRetDataObject(object);
                    } else {
                        pc.setRetDataObject("{}");
                    }
                } else {
                    pc.setRetDataObject("{}");
                }
            }

            map.put("state", messagetype);
            map.put("msg", pc);

        } catch (Exception e) {
            map.put("state", messagetype);
            ParsingLabelContentEntity pc = new ParsingLabelContentEntity();
            pc.setRetCode("1009");
            pc.setRetMsg("解析出错！");
            map.put("msg", pc);
        }
        return map;
    }

    /**
     * 提取 字符串
     */
    public static HashMap<String, Object> getStringDetailMap(InputStream inputStream, ParsingLabelEntity pl, int messagetype) throws Exception {
        // This method never reads the data key, so on success the entity holds only code and
        // message. bos.toString() decodes with the platform default charset.
        HashMap<String, Object> map = new HashMap<String, Object>();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        String data = bos.toString();
        bos.close();
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            String result_code = jsonObject.getString(pl.getRetCode());
            String result_msg = jsonObject.getString(pl.getRetMsg());
            ParsingLabelContentEntity pc = new ParsingLabelContentEntity();
            pc.setRetCode(result_code);
            pc.setRetMsg(result_msg);
            map.put("state", messagetype);
            map.put("msg", pc);
        } catch (Exception e) {
            // Text that isn't JSON is treated as entity-escaped markup: "quot;" becomes a quote,
            // "&lt;" and "&gt;" become angle brackets, and "&amp;" and both nbsp forms are
            // removed. None of these patterns has a regex metacharacter, so replaceAll matches
            // them literally.
            data = data.replaceAll("quot;", "\"").replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                    .replaceAll("&amp;", "").replaceAll("&nbsp;", "")
                    .replaceAll("nbsp;", "");
            // Keeps what lies between the first "{" and the first "}", braces excluded: "x{abc}y"
            // yields "abc". That text is returned as a success with code "0".
            data = data.substring(data.indexOf("{") + 1, data.indexOf("}"));
            map.put("state", messagetype);
            ParsingLabelContentEntity pc = new ParsingLabelContentEntity();
            pc.setRetCode("0");
            pc.setRetMsg("获取数据成功!");
            pc.setRetDataObject(data);
            map.put("msg", pc);
        }
        return map;
    }
}

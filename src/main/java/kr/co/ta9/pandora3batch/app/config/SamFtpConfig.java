/*
 * Reads an output layout XML file into a map. title, write_samfile and sql are matched
 * case-insensitively and keep their trimmed text under the element's own spelling. Each items
 * group becomes an ItemsVO of column, pad and length entries. Other root children are ignored, and
 * no encrypt type or offsets are set.
 */
package kr.co.ta9.pandora3batch.app.config;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * JUST BATCH
 */
public class SamFtpConfig implements IConfig {

	@Override
	public Map<String, Object> parse(File configFile) throws Exception {

		Map<String, Object> configMap = new HashMap<>();

		SAXReader reader = new SAXReader();
		// do not resolve external entities or DTDs
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = reader.read(configFile);

		Element records = doc.getRootElement();
    	List<Element> infos = records.elements();

    	for (Element info : infos) {
    		String key = info.getName();
    		String data = "";
    		if (key.equalsIgnoreCase(BatchConst.CONFIG_TITLE)) {
    			data = info.getTextTrim();
    			configMap.put(key, data);
    		} else if (key.equalsIgnoreCase(BatchConst.CONFIG_WRITE_SAMFILE)) {
    			data = info.getTextTrim();
				configMap.put(key, data);
    		} else if (key.equalsIgnoreCase(BatchConst.CONIFG_SQL)) {
    			data = info.getTextTrim();
				configMap.put(key, data);
    		} else if (key.equalsIgnoreCase("items")) {
				// This ItemsVO gets no type, length or gubun; field order is document order.
				ItemsVO itemsVO = new ItemsVO();
				List<Element> items = info.elements();
				for (Element item : items) {
					// All three child elements are required: a missing one throws
					// NullPointerException, and a non-numeric length throws NumberFormatException.
					Element columnEl = item.element("column");
					Element padEl = item.element("pad");
					Element lengthEl = item.element("length");
					ItemVO itemVO = new ItemVO();
					itemVO.column = columnEl.getTextTrim();
					itemVO.pad = padEl.getTextTrim();
					itemVO.length = Integer.parseInt(lengthEl.getTextTrim());
					itemsVO.getList().add(itemVO);
				}
				// Every group is stored under the fixed key item, so with several items elements
				// only the last survives.
				configMap.put(BatchConst.ITEMS_TYPE_ITEM, itemsVO);
    		}
    	}
		return configMap;
	}
}

/*
 * Reads a fixed-width layout XML file into a map holding the trimmed title and one ItemsVO per
 * items element, keyed by its type attribute, such as head, body or tail. Element names are
 * compared case-sensitively, so Title or ITEMS are ignored. Each child of an items element
 * describes one field by column, offset, length and description, with optional mandatory and crypt
 * flags upper-cased.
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
public class XmlConfig implements IConfig {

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
    		if (key.equals(BatchConst.CONFIG_TITLE)) {
    			data = info.getTextTrim();
    			configMap.put(key, data);
    		} else if (key.equals("items")) {
    			String type = info.attributeValue("type");
				// length must be present and numeric, or Integer.parseInt throws and nothing is
				// returned.
				int length = Integer.parseInt(info.attributeValue("length"));
				String gubun = info.attributeValue("gubun");

				ItemsVO itemsVO = new ItemsVO();
				itemsVO.setType(type);
				itemsVO.setLength(length);
				itemsVO.setGubun(gubun);

				List<Element> items = info.elements();
				for (Element item : items) {

					Element columnEl = item.element("column");
					Element offsetEl = item.element("offset");
					Element lengthEl = item.element("length");
					Element descEl = item.element("description");
					Element mandatoryEl = item.element("mandatory");
					Element cryptEl = item.element("crypt");

					ItemVO itemVO = new ItemVO();
					itemVO.column = columnEl.getTextTrim();
					itemVO.offset = Integer.parseInt(offsetEl.getTextTrim());
					itemVO.length = Integer.parseInt(lengthEl.getTextTrim());
					itemVO.description = descEl.getTextTrim();
					if (mandatoryEl != null) {
						itemVO.mandatory = mandatoryEl.getTextTrim().toUpperCase();
					}

					// The flag comes from a crypt element, and encryptType is never assigned here,
					// so it stays as ItemVO initialises it.
					if (cryptEl != null) {
						itemVO.encrypt = cryptEl.getTextTrim().toUpperCase();
					}
					itemsVO.getList().add(itemVO);
				}
				// An items element with type body is stored under key body; a repeated type
				// overwrites the earlier group.
				configMap.put(type, itemsVO);
    		}
    	}
		return configMap;
	}
}

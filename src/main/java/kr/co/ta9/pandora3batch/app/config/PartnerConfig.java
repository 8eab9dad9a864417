/*
 * Reads a partner layout XML file into a map, checking each child of the root in document order.
 * title and read_file keep their trimmed text, encrypt_type is converted through EnumUtil, and
 * each items element becomes an ItemsVO stored under its type attribute. Names match
 * case-insensitively but are stored under the element's own spelling. Each item copies the encrypt
 * type current when it is read, so encrypt_type must come before the items groups it should apply
 * to.
 */
package kr.co.ta9.pandora3batch.app.config;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.ta9.pandora3batch.app.util.EnumUtil;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * JUST BATCH
 */
public class PartnerConfig implements IConfig {

	@Override
	public Map<String, Object> parse(File configFile) throws Exception {

		Map<String, Object> configMap = new HashMap<>();
		// Seeds the NONE default so items read before, or without, a lowercase encrypt_type
		// element still get a non-null type.
		configMap.put(BatchConst.CONFIG_ENCRYPT_TYPE, EncryptType.NONE);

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
    		} else if (key.equalsIgnoreCase(BatchConst.CONFIG_READ_FILE)) {
    			data = info.getTextTrim();
				configMap.put(key, data);
    		} else if (key.equalsIgnoreCase(BatchConst.CONFIG_ENCRYPT_TYPE)) {
    			data = info.getTextTrim();
				configMap.put(key, EnumUtil.getEncryptType(data));
    		} else if (key.equalsIgnoreCase("items")) {

    			String type = info.attributeValue("type");
				// The length attribute is required; a missing or non-numeric value makes
				// Integer.parseInt throw and aborts the whole parse.
				int length = Integer.parseInt(info.attributeValue("length"));
				String gubun = info.attributeValue("gubun");

				ItemsVO itemsVO = new ItemsVO();
				itemsVO.setType(type);
				itemsVO.setLength(length);
				itemsVO.setGubun(gubun);

				List<Element> items = info.elements();
				for (Element item : items) {

					// column, offset, length and description must exist. mandatory and encrypt are
					// optional and otherwise keep ItemVO's initial values.
					Element columnEl = item.element("column");
					Element offsetEl = item.element("offset");
					Element lengthEl = item.element("length");
					Element descEl = item.element("description");
					Element mandatoryEl = item.element("mandatory");
					Element encryptEl = item.element("encrypt");
					ItemVO itemVO = new ItemVO();
					itemVO.column = columnEl.getTextTrim();
					itemVO.offset = Integer.parseInt(offsetEl.getTextTrim());
					itemVO.length = Integer.parseInt(lengthEl.getTextTrim());
					itemVO.description = descEl.getTextTrim();
					if (mandatoryEl != null) {
						itemVO.mandatory = mandatoryEl.getTextTrim().toUpperCase();
					}

					if (encryptEl != null) {itemVO.encrypt = encryptEl.getTextTrim().toUpperCase();}
					itemVO.encryptType = (EncryptType)configMap.get(BatchConst.CONFIG_ENCRYPT_TYPE);
					itemsVO.getList().add(itemVO);
				}

				// A later items group with the same type replaces the earlier one.
				configMap.put(type, itemsVO);
    		}
    	}

		return configMap;
	}
}

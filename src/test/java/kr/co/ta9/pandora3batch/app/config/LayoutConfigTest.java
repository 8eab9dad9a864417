/*
 * Parses small layout XML files with the three config parsers and checks the item fields they
 * fill. It also cuts a 34-byte record into columns, decrypting the encrypted column.
 */
package kr.co.ta9.pandora3batch.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import kr.co.ta9.pandora3batch.app.crypto.aes.AESManager;
import kr.co.ta9.pandora3batch.app.util.StringUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Fixed-width record layouts: the three XML parsers, and records cut by their items.
 */
public class LayoutConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File xml(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Two items: name at offset 0, 10 long, and card at offset 10, 24 long, which adds up to the
	 * layout length of 34. %s receives each parser's encryption tag.
	 */
	private static final String ITEMS = "<items type=\"body\" length=\"34\" gubun=\"D\">"
			+ "<item><column>name</column><offset>0</offset><length>10</length><description>name</description><mandatory>y</mandatory></item>"
			+ "<item><column>card</column><offset>10</offset><length>24</length><description>card</description>%s</item>"
			+ "</items>";

	@Test
	public void partnerConfigRecordsAreCutAndDecrypted() throws Exception {
		// The encryption type is set once for the whole layout and is copied onto the encrypted
		// item.
		Map<String, Object> config = new PartnerConfig().parse(xml("<records><title>partner</title><read_file>in.dat</read_file>"
				+ "<encrypt_type>aes</encrypt_type>" + String.format(ITEMS, "<encrypt>y</encrypt>") + "</records>"));
		assertEquals("partner", config.get("title"));
		assertEquals("in.dat", config.get("read_file"));
		assertEquals(EncryptType.AES, config.get("encrypt_type"));
		List<ItemVO> items = ((ItemsVO) config.get("body")).getList();
		assertEquals(2, items.size());
		// The lowercase "y" is stored as "Y"; an item with no encrypt tag keeps the default "N".
		assertEquals("Y", items.get(0).mandatory);
		assertEquals("N", items.get(0).encrypt);
		assertEquals(10, items.get(1).offset);
		assertEquals(24, items.get(1).length);
		assertEquals("Y", items.get(1).encrypt);
		assertEquals(EncryptType.AES, items.get(1).encryptType);

		// A 12-character card number encrypts to 24 characters, which exactly fills the card item:
		// 10 + 24 = 34.
		String card = AESManager.encryptSSCNew("400012341234");
		assertEquals(24, card.length());
		String record = StringUtil.fillWithRightSpaceByte("hong", 10) + card;
		DataVO data = new DataVO();
		data.parseData(record, (ItemsVO) config.get("body"));
		// Columns are stored under uppercase names with padding removed. An encrypted column also
		// gets a DEC_ entry with the plain text, and an unencrypted one gets none.
		assertEquals("hong", data.dataMap.get("NAME"));
		assertEquals(card, data.dataMap.get("CARD"));
		assertEquals("400012341234", data.dataMap.get("DEC_CARD"));
		assertNull(data.dataMap.get("DEC_NAME"));

		// With a blank card field, AddrDataVO stores an empty string for DEC_CARD rather than
		// null.
		AddrDataVO addr = new AddrDataVO();
		addr.parseData(StringUtil.fillWithRightSpaceByte("kim", 34), (ItemsVO) config.get("body"));
		assertEquals("kim", addr.dataMap.get("NAME"));
		assertEquals("", addr.dataMap.get("DEC_CARD"));
	}

	@Test
	public void xmlConfigReadsTheCryptFlag() throws Exception {
		// Tag names are matched case-sensitively, so <Title> is ignored.
		Map<String, Object> config = new XmlConfig().parse(xml("<records><title>xml</title><Title>ignored</Title>"
				+ String.format(ITEMS, "<crypt>y</crypt>") + "</records>"));
		assertEquals("xml", config.get("title"));
		assertNull(config.get("Title"));
		List<ItemVO> items = ((ItemsVO) config.get("body")).getList();
		assertEquals("name", items.get(0).column);
		assertEquals("Y", items.get(1).encrypt);
		// This parser reads <crypt> as the flag but sets no encryption type.
		assertNull(items.get(1).encryptType);
	}

	@Test
	public void samFtpConfigKeepsItsItemsUnderItem() throws Exception {
		// Items here carry a pad character and a length but no offset.
		Map<String, Object> config = new SamFtpConfig().parse(xml("<records><title>sam</title><write_samfile>out.sam</write_samfile>"
				+ "<sql>Mapper.select</sql><items><item><column>id</column><pad>0</pad><length>8</length></item>"
				+ "<item><column>nm</column><pad> </pad><length>20</length></item></items></records>"));
		assertEquals("out.sam", config.get("write_samfile"));
		assertEquals("Mapper.select", config.get("sql"));
		// The items element has no type attribute, so the list is stored under
		// BatchConst.ITEMS_TYPE_ITEM.
		List<ItemVO> items = ((ItemsVO) config.get(BatchConst.ITEMS_TYPE_ITEM)).getList();
		assertEquals(2, items.size());
		assertEquals("0", items.get(0).pad);
		assertEquals(20, items.get(1).length);
	}
}

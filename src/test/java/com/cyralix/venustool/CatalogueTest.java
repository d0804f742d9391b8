/*
 * Checks McuFactory, CPNChangeXmlParse and the linker-flag helper against the real catalogue and
 * change table. The files are found through GeneralPathUtil.ResourcePath, so without a running
 * platform the resources folder must sit beside the classes.
 */
package com.cyralix.venustool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.cyralix.venustool.baseinfo.MCUSeletorInfo;
import com.cyralix.venustool.mcuxmlinfo.McuFactory;
import com.cyralix.venustool.xmlparse.CPNChangeXmlParse;

/** The catalogue rules the project upgrade, import and build jobs rest on. */
public class CatalogueTest {

	@Test
	public void toolChainPathsCompareCoreWithoutCase() {
		// The default ARM compiler version on the catalogue root must lead to this bin folder.
		assertEquals("Tools/StdARMGCC15.2.1/bin", McuFactory.getDefaultToolChainPath("ARM", McuFactory.getDefaultARMGCCVersion()));
		// Cores compare with equalsIgnoreCase, so both spellings find the same tool chain; the
		// version still compares exactly.
		assertEquals(McuFactory.getDefaultToolChainPath("NUCLEIRISCV", "NUCLEIGCC10.2.0"),
				McuFactory.getDefaultToolChainPath("NucleiRISCV", "NUCLEIGCC10.2.0"));
		assertEquals("Tools/MAKE4.2.1/bin", McuFactory.getDefaultToolChainBuildToolPath("MAKE4.2.1"));
	}

	@Test
	public void partLookupByKindAndMiss() {
		// Kind 2 matches the mdkDevice attribute, not the part number.
		MCUSeletorInfo mdk = McuFactory.getSeletorInfoByPartNo(2, "GD32F303CC");
		assertTrue(McuFactory.isLastMatchSucceeded());
		assertEquals("GD32F30x", mdk.getMCUGroup());
		assertEquals("RISC-V", McuFactory.getSeletorInfoByPartNo(3, "GD32VF103CB").getCore());
		assertEquals(2, McuFactory.getSeletorInfoByPartNo(1, "GD32H77XDUALK6").getCoreNum());
		// An unlisted part gives the empty entry and turns the static flag false; the flag
		// reflects only the last lookup.
		MCUSeletorInfo miss = McuFactory.getSeletorInfoByPartNo(3, "STM32F103C8");
		assertFalse(McuFactory.isLastMatchSucceeded());
		assertEquals("", miss.getMCUGroup());
	}

	@Test
	public void partNumberChangesAndLinkerFlag() {
		// A listed old number maps to its current one, while an unlisted one comes back as given.
		assertEquals("GD32F303CCT6", CPNChangeXmlParse.getNewCPN("GD32F303CCT6_OLD", false));
		assertEquals("GD32F999", CPNChangeXmlParse.getNewCPN("GD32F999", false));
		assertEquals("--no-warn-rwx-segments", GlobalVariables.appendLinkerNoWarnRwxSegments(null));
		assertEquals("-lm --no-warn-rwx-segments", GlobalVariables.appendLinkerNoWarnRwxSegments("-lm"));
		// Already present, the flag is not appended a second time.
		assertEquals("-lm --no-warn-rwx-segments", GlobalVariables.appendLinkerNoWarnRwxSegments("-lm --no-warn-rwx-segments"));
	}
}

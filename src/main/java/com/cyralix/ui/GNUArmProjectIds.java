/*
 * Defines dotted string ids for build configurations, tools, options and option values, a parallel
 * set of GD ids for the enumerated values, and a table that translates one into the other. Most
 * ids grow from IdPrefix, largely through OPTION_PREFIX. Every operand is a constant, so each id
 * is a compile-time constant string. With one exception at the C standard, each GD value id keeps
 * the last segment of its GNU ARM partner under a different prefix, and initMapping pairs them one
 * put at a time. correspondingMap holds that table, built once at class initialization; its keys
 * are value ids only.
 */
package com.cyralix.ui;

import java.util.HashMap;

/**
 * All members are static and there is no instance state, so nothing here depends on creating an
 * instance. Under Java rules the String fields are constant variables, so they hold their values
 * before any static initializer runs, including the one that fills correspondingMap.
 */
public class GNUArmProjectIds {
	
	/* Prefix of all ids. */
	public static final String IdPrefix = "ilg.gnuarmeclipse.managedbuild.cross";
	
	/* Configuration ids are compound identifiers (<prefix>.<base>). */
	public static final String CCONFIGURATION_DEBUG_ID = IdPrefix
			+ ".configuration" + ".debug";
	/**
	 * An id built only from literals and other constant ids is itself a compile-time constant, and
	 * javac copies it into every class that reads it. A change to IdPrefix or to any segment
	 * therefore reaches those classes only when they are recompiled too. This id joins to IdPrefix
	 * + ".configuration.release" and differs from the debug id only in its last segment.
	 */
	public static final String CCONFIGURATION_RELEASE_ID = IdPrefix
			+ ".configuration" + ".release";
	
	/* First constants are prefixes. */
	public static final String OPTION_PREFIX = IdPrefix + ".option";
	/**
	 * Neither OPTION_PREFIX nor TOOL_PREFIX ends in a dot, so each id directly under them supplies
	 * its own leading dot: TOOL_PREFIX + ".assembler" gives IdPrefix + ".tool.assembler". The
	 * group prefixes further down, such as OPTION_WARNINGS, do end in a dot, and their members
	 * append a bare word instead. Mixing the two styles would double or drop a dot.
	 */
	public static final String TOOL_PREFIX = IdPrefix + ".tool";
	
	/* Tool ids. */
	public static final String TOOL_ASSEMBLER = TOOL_PREFIX + ".assembler";
	/**
	 * The compiler and linker tool ids both carry a ".c" segment, giving ".tool.c.compiler" and
	 * ".tool.c.linker", while the assembler id has none.
	 */
	public static final String TOOL_CCOMPILER = TOOL_PREFIX + ".c.compiler";
	public static final String TOOL_LINKER = TOOL_PREFIX + ".c.linker";
	
	/**
	 * This is a bare word with no prefix, unlike the dotted ids around it. It is therefore not
	 * equal to any dotted id in this class, including OPTION_ARM_TARGET_INSTRUCTIONSET_ARM, whose
	 * last segment is also "arm".
	 */
	public static final String ARCHITECTURE_ARM = "arm";
	
	/* Target processor options. */
	public static final String OPTION_ARM_TARGET = OPTION_PREFIX
			+ ".arm.target.";
	/**
	 * OPTION_ARM_TARGET ends in a dot, so this joins to IdPrefix + ".option.arm.target.family".
	 * Its value ids further down sit under ".arm.target.mcpu." instead, so a family value cannot
	 * be formed by appending a segment to this option id.
	 */
	public static final String OPTION_ARM_TARGET_FAMILY = OPTION_ARM_TARGET
			+ "family";
	/**
	 * The architecture value ids likewise use the shorter segment ".arch." rather than extending
	 * this ".architecture" option id.
	 */
	public static final String OPTION_ARM_TARGET_ARCHITECTURE = OPTION_ARM_TARGET
			+ "architecture";
	/**
	 * Here the values do extend the option id: OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX equals this
	 * string plus a dot.
	 */
	public static final String OPTION_ARM_TARGET_INSTRUCTIONSET = OPTION_ARM_TARGET
			+ "instructionset";
	/**
	 * Thumb interworking, endianness and unaligned access are option ids under ".arm.target." with
	 * no value ids defined in this class, so none of them has an entry in correspondingMap.
	 */
	public static final String OPTION_ARM_TARGET_THUMB_INTERWORK = OPTION_ARM_TARGET
			+ "thumbinterwork";
	public static final String OPTION_ARM_TARGET_ENDIANNESS = OPTION_ARM_TARGET
			+ "endianness";
	/**
	 * The float ABI value prefix further down is exactly this id plus a dot, so the hard-float
	 * value reads IdPrefix + ".option.arm.target.fpu.abi.hard".
	 */
	public static final String OPTION_ARM_TARGET_FLOAT_ABI = OPTION_ARM_TARGET
			+ "fpu.abi";
	/**
	 * The float unit option follows the same pattern, with its values under this id plus a dot.
	 * Its DEFAULT value id, however, is written out in full rather than built from it.
	 */
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT = OPTION_ARM_TARGET
			+ "fpu.unit";
	public static final String OPTION_ARM_TARGET_UNALIGNEDACCESS = OPTION_ARM_TARGET
			+ "unalignedaccess";
	
		
	/* Other target options. */
	public static final String OPTION_TARGET = OPTION_PREFIX + ".target.";
	/**
	 * OPTION_TARGET ends in a dot, so this is IdPrefix + ".option.target.other", a sibling of the
	 * ".option.arm.target." group rather than a member of it.
	 */
	public static final String OPTION_TARGET_OTHER = OPTION_TARGET + "other";
	
	/* Optimization options. */
	public static final String OPTION_OPTIMIZATION = OPTION_PREFIX
			+ ".optimization.";
	/**
	 * OPTION_OPTIMIZATION_LEVEL_PREFIX further down equals this id plus a dot, so each level value
	 * extends it by one segment, as in ".optimization.level.size".
	 */
	public static final String OPTION_OPTIMIZATION_LEVEL = OPTION_OPTIMIZATION
			+ "level";
	public static final String OPTION_OPTIMIZATION_MESSAGELENGTH = OPTION_OPTIMIZATION
			+ "messagelength";
	public static final String OPTION_OPTIMIZATION_SIGNEDCHAR = OPTION_OPTIMIZATION
			+ "signedchar";
	public static final String OPTION_OPTIMIZATION_FUNCTIONSECTIONS = OPTION_OPTIMIZATION
			+ "functionsections";
	public static final String OPTION_OPTIMIZATION_DATASECTIONS = OPTION_OPTIMIZATION
			+ "datasections";
	public static final String OPTION_OPTIMIZATION_NOCOMMON = OPTION_OPTIMIZATION
			+ "nocommon";
	public static final String OPTION_OPTIMIZATION_NOINLINEFUNCTIONS = OPTION_OPTIMIZATION
			+ "noinlinefunctions";
	public static final String OPTION_OPTIMIZATION_FREESTANDING = OPTION_OPTIMIZATION
			+ "freestanding";
	public static final String OPTION_OPTIMIZATION_NOBUILTIN = OPTION_OPTIMIZATION
			+ "nobuiltin";
	public static final String OPTION_OPTIMIZATION_SPCONSTANT = OPTION_OPTIMIZATION
			+ "spconstant";
	/**
	 * The suffix keeps upper case, unlike its lowercase siblings. Java string equality is
	 * case-sensitive, so any id built elsewhere must spell "PIC" exactly like this.
	 */
	public static final String OPTION_OPTIMIZATION_PIC = OPTION_OPTIMIZATION
			+ "PIC";
	public static final String OPTION_OPTIMIZATION_LTO = OPTION_OPTIMIZATION
			+ "lto";
	public static final String OPTION_OPTIMIZATION_NOMOVELOOPINVARIANTS = OPTION_OPTIMIZATION
			+ "nomoveloopinvariants"; 
	public static final String OPTION_OPTIMIZATION_OTHER = OPTION_OPTIMIZATION
			+ "other"; 
	
	/* Warning options. */
	public static final String OPTION_WARNINGS = OPTION_PREFIX
			+ ".warnings.";
	/**
	 * Each warning id is OPTION_WARNINGS plus one lowercase word, for example IdPrefix +
	 * ".option.warnings.syntaxonly". None of these ids, and no other option id, is a key in
	 * correspondingMap.
	 */
	public static final String OPTION_WARNINGS_SYNTAXONLY = OPTION_WARNINGS
			+ "syntaxonly";
	public static final String OPTION_WARNINGS_PEDANTIC = OPTION_WARNINGS
			+ "pedantic";
	public static final String OPTION_WARNINGS_PEDANTICERRORS = OPTION_WARNINGS
			+ "pedanticerrors";
	public static final String OPTION_WARNINGS_ALLWARN = OPTION_WARNINGS
			+ "allwarn";
	public static final String OPTION_WARNINGS_NOWARN = OPTION_WARNINGS
			+ "nowarn";
	public static final String OPTION_WARNINGS_EXTRAWARN = OPTION_WARNINGS
			+ "extrawarn";
	public static final String OPTION_WARNINGS_CONVERSION = OPTION_WARNINGS
			+ "conversion";
	public static final String OPTION_WARNINGS_UNINITIALIZED = OPTION_WARNINGS
			+ "uninitialized";
	public static final String OPTION_WARNINGS_UNUSED = OPTION_WARNINGS
			+ "unused";
	public static final String OPTION_WARNINGS_PADDED = OPTION_WARNINGS
			+ "padded";
	public static final String OPTION_WARNINGS_FLOATEQUAL = OPTION_WARNINGS
			+ "floatequal";
	public static final String OPTION_WARNINGS_SHADOW = OPTION_WARNINGS
			+ "shadow";
	public static final String OPTION_WARNINGS_POINTERARITH = OPTION_WARNINGS
			+ "pointerarith";
	public static final String OPTION_WARNINGS_LOGICALOP = OPTION_WARNINGS
			+ "logicalop";
	/**
	 * The suffix is spelled "agreggatereturn" as it stands. Ids compare as exact strings, so an id
	 * with any other spelling would not match this one.
	 */
	public static final String OPTION_WARNINGS_AGREGGATERETURN = OPTION_WARNINGS
			+ "agreggatereturn";
	public static final String OPTION_WARNINGS_MISSINGDECLARATION = OPTION_WARNINGS
			+ "missingdeclaration";
	public static final String OPTION_WARNINGS_TOERRORS = OPTION_WARNINGS
			+ "toerrors";
	public static final String OPTION_WARNINGS_OTHER = OPTION_WARNINGS
			+ "other"; 
	
	/* Debugging options. */
	public static final String OPTION_DEBUGGING = OPTION_PREFIX + ".debugging.";
	/**
	 * The debugging level and format option ids each gain one segment to form their value ids,
	 * through OPTION_DEBUGGING_LEVEL_PREFIX and OPTION_DEBUGGING_FORMAT_PREFIX further down.
	 */
	public static final String OPTION_DEBUGGING_LEVEL = OPTION_DEBUGGING
			+ "level";
	public static final String OPTION_DEBUGGING_FORMAT = OPTION_DEBUGGING
			+ "format";
	public static final String OPTION_DEBUGGING_PROF = OPTION_DEBUGGING
			+ "prof";
	/**
	 * The ids prof and gprof are separate option ids with no value ids defined here.
	 */
	public static final String OPTION_DEBUGGING_GPROF = OPTION_DEBUGGING
			+ "gprof";
	public static final String OPTION_DEBUGGING_OTHER = OPTION_DEBUGGING
			+ "other"; 
	
	/* Include options. */
	public static final String OPTION_CCOMPILER_INCLUDE_PATHS = OPTION_PREFIX
			+ ".c.compiler.include.paths";
	/**
	 * The assembler include-path id mirrors the compiler one, with ".assembler" in place of
	 * ".c.compiler", so the two are distinct option ids.
	 */
	public static final String OPTION_ASSEMBLER_INCLUDE_PATHS = OPTION_PREFIX
			+ ".assembler.include.paths";
	/**
	 * Include files use ".include.files", beside the compiler's ".include.paths".
	 */
	public static final String OPTION_CCOMPILER_INCLUDE_FILES = OPTION_PREFIX
			+ ".c.compiler.include.files";
	
	/* Symbol and language standard options. */
	public static final String OPTION_CCOMPILER_DEFS = OPTION_PREFIX
			+ ".c.compiler.defs";
	/**
	 * This joins to IdPrefix + ".option.c.compiler.std". OPTION_CCOMPILER_STD_PREFIX equals this
	 * id plus a dot, and each value adds one word such as "c99".
	 */
	public static final String OPTION_CCOMPILER_STD = OPTION_PREFIX
			+ ".c.compiler.std";
	
	/* Linker options. */
	public static final String OPTION_LINKER_SCRIPTFILE = OPTION_PREFIX
			+ ".c.linker.scriptfile";
	/**
	 * The linker ids sit under ".option.c.linker.", matching the ".c.linker" segment of
	 * TOOL_LINKER, but they are built from OPTION_PREFIX, not from TOOL_LINKER.
	 */
	public static final String OPTION_LINKER_LIBS = OPTION_PREFIX
			+ ".c.linker.libs";
	public static final String OPTION_LINKER_PATHS = OPTION_PREFIX
			+ ".c.linker.paths";
	public static final String OPTION_LINKER_OTHER = OPTION_PREFIX
			+ ".c.linker.other";
	
	/* Toolchain options. */
	public static final String OPTION_TOOLCHAIN_NAME = OPTION_PREFIX
			+ ".toolchain.name";
	/**
	 * Toolchain name and toolchain id are separate option ids, ".toolchain.name" and
	 * ".toolchain.id". The path ids just below sit directly under ".option." in the same way.
	 */
	public static final String OPTION_TOOLCHAIN_ID = OPTION_PREFIX
			+ ".toolchain.id";
	/* Toolchain path */
	public static final String OPTION_TOOLCHAIN_PATH = OPTION_PREFIX
			+ ".toolchain.path";		
	/* Build tool path */
	public static final String OPTION_BUILDTOOL_PATH = OPTION_PREFIX
			+ ".buildtool.path";	

	/* Command options. */
	public static final String OPTION_COMMAND = OPTION_PREFIX + ".command.";
	/**
	 * OPTION_COMMAND ends in a dot, so this is IdPrefix + ".option.command.prefix". Each command
	 * id below appends one short word the same way, as in ".option.command.objcopy".
	 */
	public static final String OPTION_COMMAND_PREFIX = OPTION_COMMAND
			+ "prefix";
	public static final String OPTION_COMMAND_SUFFIX = OPTION_COMMAND
			+ "suffix";
	public static final String OPTION_COMMAND_C = OPTION_COMMAND + "c";
	/**
	 * Whole-string equality keeps ".command.c" and ".command.cpp" apart, even though the shorter
	 * id is a prefix of the longer.
	 */
	public static final String OPTION_COMMAND_CPP = OPTION_COMMAND + "cpp";

	public static final String OPTION_COMMAND_AR = OPTION_COMMAND + "ar";
	public static final String OPTION_COMMAND_OBJCOPY = OPTION_COMMAND
			+ "objcopy";
	public static final String OPTION_COMMAND_OBJDUMP = OPTION_COMMAND
			+ "objdump";
	public static final String OPTION_COMMAND_SIZE = OPTION_COMMAND + "size";

	public static final String OPTION_COMMAND_MAKE = OPTION_COMMAND + "make";
	public static final String OPTION_COMMAND_RM = OPTION_COMMAND + "rm";

	/* Additional tools options. */
	public static final String OPTION_ADDTOOLS = OPTION_PREFIX + ".addtools.";
	/**
	 * Each of the three add-tools ids has a boolean default further down, in the same order:
	 * createflash, createlisting, printsize.
	 */
	public static final String OPTION_ADDTOOLS_CREATEFLASH = OPTION_ADDTOOLS
			+ "createflash";
	public static final String OPTION_ADDTOOLS_CREATELISTING = OPTION_ADDTOOLS
			+ "createlisting";
	public static final String OPTION_ADDTOOLS_PRINTSIZE = OPTION_ADDTOOLS
			+ "printsize";

	/**
	 * This id sits directly under OPTION_PREFIX as ".createflash.choice", not inside the
	 * ".addtools." group of the flag it goes with. Its values are the bare CHOICE words below
	 * rather than dotted ids.
	 */
	public static final String OPTION_CREATEFLASH_CHOICE = OPTION_PREFIX
			+ ".createflash.choice";
	/**
	 * Flash creation and size printing default to true and listing creation to false. These are
	 * plain booleans and take no part in correspondingMap.
	 */
	public static final boolean OPTION_ADDTOOLS_CREATEFLASH_DEFAULT = true;
	public static final boolean OPTION_ADDTOOLS_CREATELISTING_DEFAULT = false;
	public static final boolean OPTION_ADDTOOLS_PRINTSIZE_DEFAULT = true;

	/* Flash image format choices. */
	public static final String CHOICE_IHEX = "ihex";
	/**
	 * The choice values carry no prefix and none of them is a key in correspondingMap, so a
	 * HashMap.get with any of them returns null.
	 */
	public static final String CHOICE_SREC = "srec";
	public static final String CHOICE_SYMBOLSREC = "symbolsrec";
	public static final String CHOICE_BINARY = "binary";

	/* ARM Common prefix. */
	public static final String OPTION_ARM_TARGET_FAMILY_PREFIX = OPTION_PREFIX
			+ ".arm.target.mcpu.";
	
	/* ARM Processor/Family options. */
	public static final String OPTION_ARM_TARGET_FAMILY_CORTEXM3 = OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m3";
	/**
	 * Five Cortex-M cores are defined, each as OPTION_ARM_TARGET_FAMILY_PREFIX plus the core name,
	 * for example IdPrefix + ".option.arm.target.mcpu.cortex-m33". Any other mcpu value has no
	 * constant here, is no key in correspondingMap, and returns null on lookup.
	 */
	public static final String OPTION_ARM_TARGET_FAMILY_CORTEXM4 = OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m4";
	public static final String OPTION_ARM_TARGET_FAMILY_CORTEXM23 = OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m23";
	public static final String OPTION_ARM_TARGET_FAMILY_CORTEXM33 = OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m33";
	public static final String OPTION_ARM_TARGET_FAMILY_CORTEXM7 = OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m7";
	
	/* Corresponding options in GD */
	/*	ARM Common prefix */
	public static final String GD_OPTION_ARM_TARGET_FAMILY_PREFIX = "com.cyralix.mbs.arm.option."
			+ "targetProcessor." + "ARMFamily" + ".";
	/**
	 * GD target-processor ids live under "com.cyralix.mbs.arm.option.targetProcessor.", with
	 * this group's segment spelled "ARMFamily". The last segment repeats the GNU ARM suffix. For
	 * example, "…arm.target.mcpu.cortex-m4" pairs with "…targetProcessor.ARMFamily.cortex-m4".
	 */
	public static final String GD_OPTION_ARM_TARGET_FAMILY_CORTEXM3 = GD_OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m3";
	/**
	 * The pairing rests on identical final segments. Adding a core therefore takes a GNU ARM
	 * constant, a GD constant with the same suffix, and a put in initMapping; leaving out any one
	 * of the three leaves that core without a translation.
	 */
	public static final String GD_OPTION_ARM_TARGET_FAMILY_CORTEXM4 = GD_OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m4";
	public static final String GD_OPTION_ARM_TARGET_FAMILY_CORTEXM23 = GD_OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m23";
	public static final String GD_OPTION_ARM_TARGET_FAMILY_CORTEXM33 = GD_OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m33";
	public static final String GD_OPTION_ARM_TARGET_FAMILY_CORTEXM7 = GD_OPTION_ARM_TARGET_FAMILY_PREFIX
			+ "cortex-m7";
	
	/* ARM architecture options. */
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_PREFIX = OPTION_PREFIX
			+ ".arm.target.arch.";
	/**
	 * Architecture values sit under ".option.arm.target.arch.", so this is IdPrefix +
	 * ".option.arm.target.arch.none". Suffixes mix hyphenated forms such as "armv6-m" and
	 * "armv8-m-main-dsp" with run-together ones such as "armv7em", and the GD list below repeats
	 * each one character for character.
	 */
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_NONE = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "none";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV2 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv2";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV2A = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv2a";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV3 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv3";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV3M = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv3m";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV4 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv4";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV4T = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv4t";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV5 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv5";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV5E = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv5e";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV5T = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv5t";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV5TE = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv5te";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV6 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV6M = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6-m";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV6J = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6j";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV6K = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6k";
	/**
	 * The constant names drop hyphens, so ARMV6SM stands for "armv6s-m" and ARMV8MMAINDSP for
	 * "armv8-m-main-dsp". A suffix cannot be recovered from a name by rule and must be read from
	 * the string.
	 */
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV6SM = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6s-m";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV6T2 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6t2";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV6Z = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6z";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV6ZK = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6zk";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV7 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV7A = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7-a";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV7M = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7-m";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV7R = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7-r";
	/**
	 * This suffix is "armv7em" with no hyphen, though the ARMV7M value is "armv7-m".
	 */
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV7EM = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7em";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV7VE = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7ve";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV8A = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-a";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV8ACRC = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-a-crc";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MBASE = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-m-base";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MMAIN = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-m-main";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MMAINDSP = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-m-main-dsp";
	/**
	 * The suffix is "armv8-1-a", with hyphens where the constant name ARMV81A has none.
	 */
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV81A = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-1-a";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_ARMV81ACRC = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-1-a-crc";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_EP9312 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "ep9312";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_IWMMXT = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "iwmmxt";
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_IWMMXT2 = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "iwmmxt2";
	/**
	 * This is the last architecture value. In initMapping it and NONE close the architecture
	 * block, which does not affect lookups because every key is distinct.
	 */
	public static final String OPTION_ARM_TARGET_ARCHITECTURE_NATIVE = OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "native";
	
	/* Corresponding options in GD */
	/*	ARM common prefix */
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX = "com.cyralix.mbs.arm.option."
			+ "targetProcessor." + "architecture" + ".";
	/**
	 * GD architecture ids use the full word ".architecture." under ".targetProcessor." where the
	 * GNU ARM ids use ".arch.". The suffix stays the same, so "…target.arch.none" pairs with
	 * "…targetProcessor.architecture.none".
	 */
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_NONE = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "none";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV2 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv2";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV2A = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv2a";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV3 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv3";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV3M = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv3m";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV4 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv4";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV4T = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv4t";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV5 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv5";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV5E = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv5e";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV5T = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv5t";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV5TE = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv5te";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6M = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6-m";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6J = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6j";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6K = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6k";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6SM = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6s-m";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6T2 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6t2";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6Z = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6z";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6ZK = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv6zk";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7A = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7-a";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7M = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7-m";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7R = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7-r";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7EM = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7em";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7VE = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv7ve";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8A = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-a";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8ACRC = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-a-crc";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MBASE = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-m-base";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MMAIN = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-m-main";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MMAINDSP = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-m-main-dsp";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV81A = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-1-a";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV81ACRC = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "armv8-1-a-crc";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_EP9312 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "ep9312";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_IWMMXT = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "iwmmxt";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_IWMMXT2 = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "iwmmxt2";
	public static final String GD_OPTION_ARM_TARGET_ARCHITECTURE_NATIVE = GD_OPTION_ARM_TARGET_ARCHITECTURE_PREFIX
			+ "native";
	
	/* ARM Instruction Set. */
	public static final String OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX = OPTION_PREFIX
			+ ".arm.target.instructionset.";
	/**
	 * Each value is OPTION_ARM_TARGET_INSTRUCTIONSET plus a dot and one of "default", "thumb" or
	 * "arm", for example IdPrefix + ".option.arm.target.instructionset.thumb".
	 */
	public static final String OPTION_ARM_TARGET_INSTRUCTIONSET_DEFAULT = OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX
			+ "default";
	public static final String OPTION_ARM_TARGET_INSTRUCTIONSET_THUMB = OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX
			+ "thumb";
	/**
	 * Though this id ends in "arm", it is a full dotted id, so it is not equal to the bare
	 * ARCHITECTURE_ARM word.
	 */
	public static final String OPTION_ARM_TARGET_INSTRUCTIONSET_ARM = OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX
			+ "arm";

	/* Corresponding options in GD */
	/* ARM common prefix */
	public static final String GD_OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX = "com.cyralix.mbs.arm.option."
			+ "targetProcessor" + "." + "instructionset" + ".";
	/**
	 * The GD instruction-set prefix joins to
	 * "com.cyralix.mbs.arm.option.targetProcessor.instructionset.". The three suffixes match
	 * the GNU ARM ones.
	 */
	public static final String GD_OPTION_ARM_TARGET_INSTRUCTIONSET_DEFAULT = GD_OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX
			+ "default";
	/**
	 * The GD thumb and arm ids differ from the GNU ARM ones only before the last segment:
	 * "…targetProcessor.instructionset.thumb" pairs with "…arm.target.instructionset.thumb".
	 */
	public static final String GD_OPTION_ARM_TARGET_INSTRUCTIONSET_THUMB = GD_OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX
			+ "thumb";
	public static final String GD_OPTION_ARM_TARGET_INSTRUCTIONSET_ARM = GD_OPTION_ARM_TARGET_INSTRUCTIONSET_PREFIX
			+ "arm";
	
	
	/* ARM Float Abi. */
	public static final String OPTION_ARM_TARGET_FLOAT_ABI_PREFIX = OPTION_PREFIX
			+ ".arm.target.fpu.abi.";
	/**
	 * correspondingMap compares whole strings, so the "soft" and "softfp" ids stay distinct keys
	 * even though one suffix begins with the other. A match by startsWith would not keep them
	 * apart.
	 */
	public static final String OPTION_ARM_TARGET_FLOAT_ABI_DEFAULT = OPTION_ARM_TARGET_FLOAT_ABI_PREFIX
			+ "default";
	public static final String OPTION_ARM_TARGET_FLOAT_ABI_SOFT = OPTION_ARM_TARGET_FLOAT_ABI_PREFIX
			+ "soft";
	public static final String OPTION_ARM_TARGET_FLOAT_ABI_SOFTFP = OPTION_ARM_TARGET_FLOAT_ABI_PREFIX
			+ "softfp";
	public static final String OPTION_ARM_TARGET_FLOAT_ABI_HARD = OPTION_ARM_TARGET_FLOAT_ABI_PREFIX
			+ "hard";
	
	
	/* Corresponding options in GD */
	/* ARM common prefix */
	public static final String GD_OPTION_ARM_TARGET_FLOAT_ABI_PREFIX = "com.cyralix.mbs.arm.option."
			+ "targetProcessor" + "." + "fpu" + "." + "abi" + ".";
	/**
	 * The prefix is joined from separate pieces but reads
	 * "com.cyralix.mbs.arm.option.targetProcessor.fpu.abi.". The four suffixes match the GNU
	 * ARM float ABI values one for one.
	 */
	public static final String GD_OPTION_ARM_TARGET_FLOAT_ABI_DEFAULT = GD_OPTION_ARM_TARGET_FLOAT_ABI_PREFIX
			+ "default";
	/**
	 * Each GD ABI id adds the same word as its GNU ARM partner, so "soft" gives
	 * "…targetProcessor.fpu.abi.soft".
	 */
	public static final String GD_OPTION_ARM_TARGET_FLOAT_ABI_SOFT = GD_OPTION_ARM_TARGET_FLOAT_ABI_PREFIX
			+ "soft";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_ABI_SOFTFP = GD_OPTION_ARM_TARGET_FLOAT_ABI_PREFIX
			+ "softfp";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_ABI_HARD = GD_OPTION_ARM_TARGET_FLOAT_ABI_PREFIX
			+ "hard";
	
	
	
	/* ARM Float Unit. */
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX = OPTION_PREFIX
			+ ".arm.target.fpu.unit.";
	/**
	 * This id is spelled out from literals rather than built on
	 * OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX, yet it joins to the same text that prefix plus
	 * "default" gives, ending ".option.arm.target.fpu.unit.default". Because it does not use
	 * IdPrefix, it does not follow a change to IdPrefix as its sibling ids do.
	 */
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_DEFAULT = "ilg.gnuarmeclipse.managedbuild"
			+ ".cross" + ".option" + ".arm" + ".target" + ".fpu" + ".unit" + ".default";
	/**
	 * The remaining unit values each append one word to the prefix. Their order here and in
	 * initMapping has no effect on the map.
	 */
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFPV4D16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv4d16";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_CRYPTONEONFPARMV8 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "cryptoneonfparmv8";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_FPA = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpa";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_FPE2 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpe2";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_FPE3 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpe3";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_FPARMV8 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fparmv8";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_FPV4SPD16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpv4spd16";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_FPV5D16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpv5d16"; 
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_FPV5SPD16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpv5spd16";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_MAVERICK = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "maverick";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_NEON = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "neon";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_NEONFP16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "neonfp16";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_NEONFPARMV8 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "neonfparmv8";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_NEONVFPV4 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "neonvfpv4";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFP = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfp";
	/**
	 * The constant is named VFP3 but its suffix is "vfpv3", in line with its vfpv3* siblings.
	 * GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFP3 uses the same name and the same suffix.
	 */
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFP3 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3D16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3d16";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3D16FP16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3d16fp16";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3FP16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3fp16";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3XD = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3xd";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3XDFP16 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3xdfp16";
	public static final String OPTION_ARM_TARGET_FLOAT_UNIT_VFPV4 = OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv4";
	
	
	/* Corresponding options in GD */
	/* ARM common prefix */
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX = "com.cyralix.mbs.arm.option."
			+ "targetProcessor" + "." + "fpu" + "." + "unit" + ".";
	/**
	 * GD unit ids sit under ".targetProcessor.fpu.unit.". This DEFAULT is built from that prefix,
	 * so it ends in ".default", just as the spelled-out GNU ARM DEFAULT does.
	 */
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_DEFAULT = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "default";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV4D16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv4d16";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_CRYPTONEONFPARMV8 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "cryptoneonfparmv8";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPA = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpa";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPE2 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpe2";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPE3 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpe3";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPARMV8 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fparmv8";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPV4SPD16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpv4spd16";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPV5D16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpv5d16"; 
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPV5SPD16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "fpv5spd16";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_MAVERICK = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "maverick";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_NEON = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "neon";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_NEONFP16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "neonfp16";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_NEONFPARMV8 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "neonfparmv8";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_NEONVFPV4 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "neonvfpv4";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFP = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfp";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFP3 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3D16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3d16";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3D16FP16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3d16fp16";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3FP16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3fp16";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3XD = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3xd";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3XDFP16 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv3xdfp16";
	public static final String GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV4 = GD_OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX
			+ "vfpv4";
	
	
	/* Optimization Level. */
	public static final String OPTION_OPTIMIZATION_LEVEL_PREFIX = OPTION_PREFIX
			+ ".optimization.level.";
	/**
	 * The default level id ends in ".none", not ".default", even though the constant is named
	 * DEFAULT.
	 */
	public static final String OPTION_OPTIMIZATION_LEVEL_DEFAULT = OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "none";
	public static final String OPTION_OPTIMIZATION_LEVEL_OPTIMIZE = OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "optimize";
	public static final String OPTION_OPTIMIZATION_LEVEL_MORE = OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "more";
	public static final String OPTION_OPTIMIZATION_LEVEL_MOST = OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "most";
	public static final String OPTION_OPTIMIZATION_LEVEL_SIZE = OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "size";
	/**
	 * The "debug" level is a value of the optimization option and is distinct from the
	 * debugging-level ids below, despite the shared word.
	 */
	public static final String OPTION_OPTIMIZATION_LEVEL_DEBUG = OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "debug";
	
	/* Corresponding options in GD */
	/* Common prefix */
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_PREFIX = "com.cyralix.mbs.option."
			+ "toolSettings" + "." + "optimization" + "." + "level" + ".";
	/**
	 * Tool-setting GD ids use "com.cyralix.mbs.option.toolSettings.", which has no ".arm"
	 * segment, unlike the target-processor ids above. The level suffixes match the GNU ARM ones
	 * one for one, including "none" as the default.
	 */
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_DEFAULT = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "none";
	/**
	 * Each GD level id ends in the same word as its partner: optimize, more, most, size or debug.
	 */
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_OPTIMIZE = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "optimize";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_MORE = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "more";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_MOST = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "most";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_SIZE = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "size";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_DEBUG = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX
			+ "debug";

	
	/* Debugging Level. */
	public static final String OPTION_DEBUGGING_LEVEL_PREFIX = OPTION_PREFIX
			+ ".debugging.level.";
	/**
	 * The debugging level has both a "default" and a separate "none" value, unlike the
	 * optimization level, where "none" is the default. Each maps to its GD namesake.
	 */
	public static final String OPTION_DEBUGGING_LEVEL_DEFAULT = OPTION_DEBUGGING_LEVEL_PREFIX + "default";
	public static final String OPTION_DEBUGGING_LEVEL_MINIMAL = OPTION_DEBUGGING_LEVEL_PREFIX + "minimal";
	public static final String OPTION_DEBUGGING_LEVEL_NONE = OPTION_DEBUGGING_LEVEL_PREFIX + "none";
	public static final String OPTION_DEBUGGING_LEVEL_MAX = OPTION_DEBUGGING_LEVEL_PREFIX + "max";

	/* Corresponding options in GD */
	/* Common prefix */
	public static final String GD_OPTION_DEBUGGING_LEVEL_PREFIX = "com.cyralix.mbs.option."
			+ "toolSettings" + "." + "debugging" + "." + "level" + ".";
	/**
	 * GD debugging ids sit under ".toolSettings.debugging.level.", with the same four suffixes as
	 * the GNU ARM ones.
	 */
	public static final String GD_OPTION_DEBUGGING_LEVEL_DEFAULT = GD_OPTION_DEBUGGING_LEVEL_PREFIX + "default";
	public static final String GD_OPTION_DEBUGGING_LEVEL_MINIMAL = GD_OPTION_DEBUGGING_LEVEL_PREFIX + "minimal";
	public static final String GD_OPTION_DEBUGGING_LEVEL_NONE = GD_OPTION_DEBUGGING_LEVEL_PREFIX + "none";
	public static final String GD_OPTION_DEBUGGING_LEVEL_MAX = GD_OPTION_DEBUGGING_LEVEL_PREFIX + "max";
	
	
	/* Debugging Format. */
	public static final String OPTION_DEBUGGING_FORMAT_PREFIX = OPTION_PREFIX
			+ ".debugging.format.";
	/**
	 * Format values sit under ".option.debugging.format." and end in one word, such as "stabsplus"
	 * or "dwarf4".
	 */
	public static final String OPTION_DEBUGGING_FORMAT_DEFAULT = OPTION_DEBUGGING_FORMAT_PREFIX
			+ "default";
	public static final String OPTION_DEBUGGING_FORMAT_GDB = OPTION_DEBUGGING_FORMAT_PREFIX
			+ "gdb";
	public static final String OPTION_DEBUGGING_FORMAT_STABS = OPTION_DEBUGGING_FORMAT_PREFIX
			+ "stabs";
	public static final String OPTION_DEBUGGING_FORMAT_STABSPLUS = OPTION_DEBUGGING_FORMAT_PREFIX
			+ "stabsplus";
	public static final String OPTION_DEBUGGING_FORMAT_DWARF2 = OPTION_DEBUGGING_FORMAT_PREFIX
			+ "dwarf2";
	public static final String OPTION_DEBUGGING_FORMAT_DWARF3 = OPTION_DEBUGGING_FORMAT_PREFIX
			+ "dwarf3";
	public static final String OPTION_DEBUGGING_FORMAT_DWARF4 = OPTION_DEBUGGING_FORMAT_PREFIX
			+ "dwarf4";
	public static final String OPTION_DEBUGGING_FORMAT_DWARF5 = OPTION_DEBUGGING_FORMAT_PREFIX
			+ "dwarf5";
	
	/* Corresponding options in GD */
	/* Common prefix */
	public static final String GD_OPTION_DEBUGGING_FORMAT_PREFIX = "com.cyralix.mbs.option."
			+ "toolSettings" + "." + "debugging" + "." + "format" + ".";
	/**
	 * GD format ids use ".toolSettings.debugging.format." with the same eight suffixes.
	 */
	public static final String GD_OPTION_DEBUGGING_FORMAT_DEFAULT = GD_OPTION_DEBUGGING_FORMAT_PREFIX
			+ "default";
	public static final String GD_OPTION_DEBUGGING_FORMAT_GDB = GD_OPTION_DEBUGGING_FORMAT_PREFIX
			+ "gdb";
	public static final String GD_OPTION_DEBUGGING_FORMAT_STABS = GD_OPTION_DEBUGGING_FORMAT_PREFIX
			+ "stabs";
	public static final String GD_OPTION_DEBUGGING_FORMAT_STABSPLUS = GD_OPTION_DEBUGGING_FORMAT_PREFIX
			+ "stabsplus";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DWARF2 = GD_OPTION_DEBUGGING_FORMAT_PREFIX
			+ "dwarf2";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DWARF3 = GD_OPTION_DEBUGGING_FORMAT_PREFIX
			+ "dwarf3";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DWARF4 = GD_OPTION_DEBUGGING_FORMAT_PREFIX
			+ "dwarf4";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DWARF5 = GD_OPTION_DEBUGGING_FORMAT_PREFIX
			+ "dwarf5";

	/* C std. */
	public static final String OPTION_CCOMPILER_STD_PREFIX = OPTION_PREFIX
			+ ".c.compiler.std.";
	/**
	 * The default C standard value ends in ".default" here, but its GD partner does not, as the GD
	 * default below shows.
	 */
	public static final String OPTION_CCOMPILER_STD_DEFAULT = OPTION_CCOMPILER_STD_PREFIX
			+ "default";
	public static final String OPTION_CCOMPILER_STD_ANSI = OPTION_CCOMPILER_STD_PREFIX
			+ "ansi";
	public static final String OPTION_CCOMPILER_STD_GNU90 = OPTION_CCOMPILER_STD_PREFIX
			+ "gnu90";
	public static final String OPTION_CCOMPILER_STD_C99 = OPTION_CCOMPILER_STD_PREFIX
			+ "c99";
	public static final String OPTION_CCOMPILER_STD_GNU99 = OPTION_CCOMPILER_STD_PREFIX
			+ "gnu99";
	public static final String OPTION_CCOMPILER_STD_C11 = OPTION_CCOMPILER_STD_PREFIX
			+ "c11";
	public static final String OPTION_CCOMPILER_STD_GNU11 = OPTION_CCOMPILER_STD_PREFIX
			+ "gnu11";
	
	/* Corresponding options in GD */
	/* Common prefix */
	public static final String GD_OPTION_CCOMPILER_STD_PREFIX = "com.cyralix.mbs.option."
			+ "toolSettings" + "." + "CCompiler" + "." + "std" + ".";
	/**
	 * This is the one GD value whose suffix differs from its partner's. It ends in "gnu11", so it
	 * is the same string as GD_OPTION_CCOMPILER_STD_GNU11. In correspondingMap the GNU ARM default
	 * and gnu11 ids both map to it, so a reverse lookup from this GD id cannot tell which key it
	 * came from.
	 */
	public static final String GD_OPTION_CCOMPILER_STD_DEFAULT = GD_OPTION_CCOMPILER_STD_PREFIX
			+ "gnu11";
	/**
	 * GD standard ids sit under ".toolSettings.CCompiler.std.", with the capitalized segment
	 * "CCompiler" where the GNU ARM ids have ".c.compiler.". From ansi through gnu11, the suffixes
	 * match one for one.
	 */
	public static final String GD_OPTION_CCOMPILER_STD_ANSI = GD_OPTION_CCOMPILER_STD_PREFIX
			+ "ansi";
	public static final String GD_OPTION_CCOMPILER_STD_GNU90 = GD_OPTION_CCOMPILER_STD_PREFIX
			+ "gnu90";
	public static final String GD_OPTION_CCOMPILER_STD_C99 = GD_OPTION_CCOMPILER_STD_PREFIX
			+ "c99";
	public static final String GD_OPTION_CCOMPILER_STD_GNU99 = GD_OPTION_CCOMPILER_STD_PREFIX
			+ "gnu99";
	public static final String GD_OPTION_CCOMPILER_STD_C11 = GD_OPTION_CCOMPILER_STD_PREFIX
			+ "c11";
	/**
	 * This is the same string as GD_OPTION_CCOMPILER_STD_DEFAULT, so String equals treats the two
	 * fields as one value.
	 */
	public static final String GD_OPTION_CCOMPILER_STD_GNU11 = GD_OPTION_CCOMPILER_STD_PREFIX
			+ "gnu11";
	
	/* Map of GNU ARM option value ids to the corresponding GD option value ids */
	static public HashMap<String, String> correspondingMap = initMapping();

	/* Init correspondingMap */
	public static HashMap<String, String> initMapping() {
		// Each call builds a new HashMap and fills it with one put per GNU ARM value id, keyed by
		// that id with its GD id as the value. All keys are different strings, so no put replaces
		// another and the order of the blocks carries no meaning. The first call comes from the
		// initializer of correspondingMap, after the constant ids already hold their values.
		HashMap<String, String> cMap = new HashMap<String, String>();
		
		/* Map of target MCU family */
		cMap.put(OPTION_ARM_TARGET_FAMILY_CORTEXM3,
				GD_OPTION_ARM_TARGET_FAMILY_CORTEXM3);
		// A lookup with a family id outside these five gets null from HashMap.get, and so does a
		// lookup with the option id OPTION_ARM_TARGET_FAMILY itself.
		cMap.put(OPTION_ARM_TARGET_FAMILY_CORTEXM4,
				GD_OPTION_ARM_TARGET_FAMILY_CORTEXM4);
		cMap.put(OPTION_ARM_TARGET_FAMILY_CORTEXM23,
				GD_OPTION_ARM_TARGET_FAMILY_CORTEXM23);
		cMap.put(OPTION_ARM_TARGET_FAMILY_CORTEXM33,
				GD_OPTION_ARM_TARGET_FAMILY_CORTEXM33);
		cMap.put(OPTION_ARM_TARGET_FAMILY_CORTEXM7,
				GD_OPTION_ARM_TARGET_FAMILY_CORTEXM7);
		
		/* Map of target processor's architecture */
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV2,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV2);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV2A,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV2A);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV3,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV3);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV3M,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV3M);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV4,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV4);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV4T,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV4T);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV5,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV5);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV5E,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV5E);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV5T,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV5T);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV5TE,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV5TE);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV6,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV6M,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6M);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV6J,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6J);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV6K,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6K);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV6SM,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6SM);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV6T2,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6T2);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV6Z,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6Z);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV6ZK,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV6ZK);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV7,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV7A,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7A);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV7M,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7M);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV7R,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7R);
		// For example, the key OPTION_ARM_TARGET_ARCHITECTURE_ARMV7EM, IdPrefix +
		// ".option.arm.target.arch.armv7em", maps to GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7EM,
		// ending ".targetProcessor.architecture.armv7em". The prefix and middle segment change;
		// the last segment stays.
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV7EM,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7EM);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV7VE,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV7VE);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV8A,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8A);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV8ACRC,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8ACRC);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MBASE,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MBASE);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MMAIN,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MMAIN);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MMAINDSP,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV8MMAINDSP);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV81A,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV81A);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_ARMV81ACRC,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_ARMV81ACRC);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_EP9312,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_EP9312);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_IWMMXT,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_IWMMXT);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_IWMMXT2,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_IWMMXT2);
		// NONE, the first architecture constant, is put last. With it and NATIVE, every
		// architecture value id defined above is a key, and since only the set of keys matters,
		// the order is free.
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_NATIVE,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_NATIVE);
		cMap.put(OPTION_ARM_TARGET_ARCHITECTURE_NONE,
				GD_OPTION_ARM_TARGET_ARCHITECTURE_NONE);
		
		/* Map of target processor's instructionset */
		cMap.put(OPTION_ARM_TARGET_INSTRUCTIONSET_THUMB,
				GD_OPTION_ARM_TARGET_INSTRUCTIONSET_THUMB);
		// All three instruction-set values, default included, have entries, so a lookup with any
		// of them returns a GD id.
		cMap.put(OPTION_ARM_TARGET_INSTRUCTIONSET_ARM,
				GD_OPTION_ARM_TARGET_INSTRUCTIONSET_ARM);
		cMap.put(OPTION_ARM_TARGET_INSTRUCTIONSET_DEFAULT,
				GD_OPTION_ARM_TARGET_INSTRUCTIONSET_DEFAULT);
		
		/* Map of target processor's FPU ABI */
		cMap.put(OPTION_ARM_TARGET_FLOAT_ABI_DEFAULT,
				GD_OPTION_ARM_TARGET_FLOAT_ABI_DEFAULT);
		// The float ABI block covers default, soft, softfp and hard, each mapped to the GD value
		// with the same suffix under ".targetProcessor.fpu.abi.".
		cMap.put(OPTION_ARM_TARGET_FLOAT_ABI_SOFT,
				GD_OPTION_ARM_TARGET_FLOAT_ABI_SOFT);
		cMap.put(OPTION_ARM_TARGET_FLOAT_ABI_SOFTFP,
				GD_OPTION_ARM_TARGET_FLOAT_ABI_SOFTFP);
		cMap.put(OPTION_ARM_TARGET_FLOAT_ABI_HARD,
				GD_OPTION_ARM_TARGET_FLOAT_ABI_HARD);
		
		/* Map of target processor's FPU Unit */
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_DEFAULT,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_DEFAULT);
		// The unit DEFAULT key put just above is the spelled-out literal. Since it equals
		// OPTION_ARM_TARGET_FLOAT_UNIT_PREFIX + "default", a lookup with either form finds it.
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFPV4D16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV4D16);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_CRYPTONEONFPARMV8,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_CRYPTONEONFPARMV8);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_FPA,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPA);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_FPE2,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPE2);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_FPE3,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPE3);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_FPARMV8,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPARMV8);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_FPV4SPD16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPV4SPD16);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_FPV5D16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPV5D16);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_FPV5SPD16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_FPV5SPD16);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_MAVERICK,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_MAVERICK);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_NEON,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_NEON);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_NEONFP16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_NEONFP16);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_NEONFPARMV8,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_NEONFPARMV8);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_NEONVFPV4,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_NEONVFPV4);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFP,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFP);
		// VFP3 maps "…fpu.unit.vfpv3" to "…targetProcessor.fpu.unit.vfpv3".
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFP3,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFP3);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3D16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3D16);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3D16FP16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3D16FP16);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3FP16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3FP16);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3XD,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3XD);
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3XDFP16,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV3XDFP16);
		// VFPV4 closes the unit block; with the puts above, every float unit value id defined in
		// this class is a key.
		cMap.put(OPTION_ARM_TARGET_FLOAT_UNIT_VFPV4,
				GD_OPTION_ARM_TARGET_FLOAT_UNIT_VFPV4);
		
		/* Map of optimization level */
		cMap.put(OPTION_OPTIMIZATION_LEVEL_DEFAULT,
				GD_OPTION_OPTIMIZATION_LEVEL_DEFAULT);
		// For example, OPTION_OPTIMIZATION_LEVEL_DEFAULT, ending ".optimization.level.none", maps
		// to the GD id ending ".toolSettings.optimization.level.none", moving from the ".option."
		// tree to the ".toolSettings." one.
		cMap.put(OPTION_OPTIMIZATION_LEVEL_OPTIMIZE,
				GD_OPTION_OPTIMIZATION_LEVEL_OPTIMIZE);
		cMap.put(OPTION_OPTIMIZATION_LEVEL_MORE,
				GD_OPTION_OPTIMIZATION_LEVEL_MORE);
		cMap.put(OPTION_OPTIMIZATION_LEVEL_MOST,
				GD_OPTION_OPTIMIZATION_LEVEL_MOST);
		cMap.put(OPTION_OPTIMIZATION_LEVEL_SIZE,
				GD_OPTION_OPTIMIZATION_LEVEL_SIZE);
		cMap.put(OPTION_OPTIMIZATION_LEVEL_DEBUG,
				GD_OPTION_OPTIMIZATION_LEVEL_DEBUG);
		
		/* Map of debugging level */
		cMap.put(OPTION_DEBUGGING_LEVEL_DEFAULT,
				GD_OPTION_DEBUGGING_LEVEL_DEFAULT);
		// The "default" and "none" debugging levels both have entries, and each keeps its own
		// suffix on the GD side.
		cMap.put(OPTION_DEBUGGING_LEVEL_MINIMAL,
				GD_OPTION_DEBUGGING_LEVEL_MINIMAL);
		cMap.put(OPTION_DEBUGGING_LEVEL_NONE,
				GD_OPTION_DEBUGGING_LEVEL_NONE);
		cMap.put(OPTION_DEBUGGING_LEVEL_MAX,
				GD_OPTION_DEBUGGING_LEVEL_MAX);
		
		/* Map of debugging format */
		cMap.put(OPTION_DEBUGGING_FORMAT_DEFAULT,
				GD_OPTION_DEBUGGING_FORMAT_DEFAULT);
		// Each debugging format maps across by its suffix, so "…debugging.format.dwarf2" goes to
		// "…toolSettings.debugging.format.dwarf2".
		cMap.put(OPTION_DEBUGGING_FORMAT_GDB,
				GD_OPTION_DEBUGGING_FORMAT_GDB);
		cMap.put(OPTION_DEBUGGING_FORMAT_STABS,
				GD_OPTION_DEBUGGING_FORMAT_STABS);
		cMap.put(OPTION_DEBUGGING_FORMAT_STABSPLUS,
				GD_OPTION_DEBUGGING_FORMAT_STABSPLUS);
		cMap.put(OPTION_DEBUGGING_FORMAT_DWARF2,
				GD_OPTION_DEBUGGING_FORMAT_DWARF2);
		cMap.put(OPTION_DEBUGGING_FORMAT_DWARF3,
				GD_OPTION_DEBUGGING_FORMAT_DWARF3);
		cMap.put(OPTION_DEBUGGING_FORMAT_DWARF4,
				GD_OPTION_DEBUGGING_FORMAT_DWARF4);
		cMap.put(OPTION_DEBUGGING_FORMAT_DWARF5,
				GD_OPTION_DEBUGGING_FORMAT_DWARF5);
		
		/* Map of C STD */
		cMap.put(OPTION_CCOMPILER_STD_DEFAULT,
				GD_OPTION_CCOMPILER_STD_DEFAULT);
		// The default put just above maps "…c.compiler.std.default" to the GD gnu11 id, and the
		// gnu11 put at the end maps "…c.compiler.std.gnu11" to that same string: two keys, one
		// value.
		cMap.put(OPTION_CCOMPILER_STD_ANSI,
				GD_OPTION_CCOMPILER_STD_ANSI);
		cMap.put(OPTION_CCOMPILER_STD_GNU90,
				GD_OPTION_CCOMPILER_STD_GNU90);
		cMap.put(OPTION_CCOMPILER_STD_C99,
				GD_OPTION_CCOMPILER_STD_C99);
		cMap.put(OPTION_CCOMPILER_STD_GNU99,
				GD_OPTION_CCOMPILER_STD_GNU99);
		cMap.put(OPTION_CCOMPILER_STD_C11,
				GD_OPTION_CCOMPILER_STD_C11);
		// After this put, every GNU ARM value id in the family, architecture, instruction set,
		// float ABI, float unit, optimization level, debugging level, debugging format and C
		// standard groups is a key.
		cMap.put(OPTION_CCOMPILER_STD_GNU11,
				GD_OPTION_CCOMPILER_STD_GNU11);
		
		// correspondingMap keeps the instance returned during class initialization. Maps from any
		// later call are separate objects and do not change it.
		return cMap;
	}
	
}

/*
 * Defines the string ids of a RISC-V cross-build setup (configurations, tools, options and the
 * values of choice options) and pairs one scheme's choice values with a second vendor scheme's
 * values. Ids are dotted paths built by concatenation: IdPrefix, then a group prefix that ends in
 * a dot, then a bare word. Class initialization calls initMapping once to fill the static
 * correspondingMap, and callers translate a local value id by looking it up there. Ids with no
 * entry, such as warnings, paths, commands and the boolean add-tool switches, give null from
 * HashMap.get. All members are static and the class holds no instance state.
 */
package com.cyralix.ui;

import java.util.HashMap;

/**
 * Holds only static members and is never instantiated here. Every field except correspondingMap is
 * a compile-time String or boolean constant, so classes compiled against it have these values
 * inlined, and changing one means recompiling its users.
 */
public class GNUProjectIds {
	
	// ----- Tool ids ---------------------------------------------------------
	
	public static final String IdPrefix = "ilg.gnumcueclipse.managedbuild.cross.riscv";
	
	/**
	 * Ids for the two build configurations. They hang directly off IdPrefix rather than off
	 * OPTION_PREFIX or TOOL_PREFIX.
	 */
	public static final String CCONFIGURATION_DEBUG_ID = IdPrefix + ".configuration.debug";
	public static final String CCONFIGURATION_RELEASE_ID = IdPrefix + ".configuration.release";
	
	/**
	 * Base for every option id below, made of IdPrefix plus ".option". Group prefixes derived from
	 * it end in a dot so their members append a bare word. For example, OPTION_TARGET_TUNE is
	 * IdPrefix + ".option.target.tune".
	 */
	public static final String OPTION_PREFIX = IdPrefix + ".option";
	public static final String TOOL_PREFIX = IdPrefix + ".tool";
	
	/**
	 * Tool ids. The linker id reuses the ".c" segment of the compiler, so TOOL_LINKER is IdPrefix
	 * + ".tool.c.linker".
	 */
	public static final String TOOL_ASSEMBLER = TOOL_PREFIX + ".assembler";
	public static final String TOOL_CCOMPILER = TOOL_PREFIX + ".c.compiler";
	public static final String TOOL_LINKER = TOOL_PREFIX + ".c.linker";
		
		
	/**
	 * Ids of the target options themselves, not of their values. The values an enumerated option
	 * takes are declared further down under separate prefixes, and these do not always extend the
	 * option id. The ISA base option ends in ".target.isa.base", while its values use
	 * ".target.arch.".
	 */
	public static final String OPTION_TARGET = OPTION_PREFIX + ".target.";	
	public static final String OPTION_TARGET_ISA_BASE = OPTION_TARGET + "isa.base";
	public static final String OPTION_TARGET_ISA_FP = OPTION_TARGET + "isa.fp";
	public static final String OPTION_TARGET_ISA_ATOMIC = OPTION_TARGET + "isa.atomic";
	public static final String OPTION_TARGET_ISA_MULTIPLY = OPTION_TARGET + "isa.multiply";
	public static final String OPTION_TARGET_ISA_COMPRESSED = OPTION_TARGET + "isa.compressed";
	public static final String OPTION_TARGET_ABI_INTEGER = OPTION_TARGET + "abi.integer";
	public static final String OPTION_TARGET_ABI_FP = OPTION_TARGET + "abi.fp";
	public static final String OPTION_TARGET_TUNE = OPTION_TARGET + "tune";
	public static final String OPTION_TARGET_CODEMODEL = OPTION_TARGET + "codemodel";
	public static final String OPTION_TARGET_SMALLDATALIMIT = OPTION_TARGET + "smalldatalimit";
	public static final String OPTION_TARGET_ALIGN = OPTION_TARGET + "align";
	public static final String OPTION_TARGET_SAVERESTORE = OPTION_TARGET + "saverestore";
	public static final String OPTION_TARGET_MEMCPY = OPTION_TARGET + "memcpy";
	public static final String OPTION_TARGET_PLT = OPTION_TARGET + "plt";	
	public static final String OPTION_TARGET_FDIV = OPTION_TARGET + "fdiv";
	public static final String OPTION_TARGET_DIV = OPTION_TARGET + "div";	
	public static final String OPTION_TARGET_OTHER = OPTION_TARGET + "other";
	
	/**
	 * Optimization option ids. OPTION_OPTIMIZATION_PIC keeps the uppercase "PIC", and String
	 * comparison is case-sensitive, so it has to be matched exactly.
	 */
	public static final String OPTION_OPTIMIZATION = OPTION_PREFIX + ".optimization.";	
	public static final String OPTION_OPTIMIZATION_LEVEL = OPTION_OPTIMIZATION + "level";
	public static final String OPTION_OPTIMIZATION_MESSAGELENGTH = OPTION_OPTIMIZATION + "messagelength";	
	public static final String OPTION_OPTIMIZATION_SIGNEDCHAR = OPTION_OPTIMIZATION + "signedchar";
	public static final String OPTION_OPTIMIZATION_FUNCTIONSECTIONS = OPTION_OPTIMIZATION + "functionsections";
	public static final String OPTION_OPTIMIZATION_DATASECTIONS = OPTION_OPTIMIZATION + "datasections";	
	public static final String OPTION_OPTIMIZATION_NOCOMMON = OPTION_OPTIMIZATION + "nocommon";
	public static final String OPTION_OPTIMIZATION_NOINLINEFUNCTIONS = OPTION_OPTIMIZATION + "noinlinefunctions";
	public static final String OPTION_OPTIMIZATION_FREESTANDING = OPTION_OPTIMIZATION + "freestanding";
	public static final String OPTION_OPTIMIZATION_NOBUILTIN = OPTION_OPTIMIZATION + "nobuiltin";	
	public static final String OPTION_OPTIMIZATION_SPCONSTANT = OPTION_OPTIMIZATION + "spconstant";
	public static final String OPTION_OPTIMIZATION_PIC = OPTION_OPTIMIZATION + "PIC";
	public static final String OPTION_OPTIMIZATION_LTO = OPTION_OPTIMIZATION + "lto";	
	public static final String OPTION_OPTIMIZATION_NOMOVELOOPINVARIANTS = OPTION_OPTIMIZATION + "nomoveloopinvariants";
	public static final String OPTION_OPTIMIZATION_OTHER = OPTION_OPTIMIZATION + "other";

	/**
	 * Warning option ids. None of them is a key in correspondingMap, so no warning id is
	 * translated to a vendor id.
	 */
	public static final String OPTION_WARNINGS = OPTION_PREFIX + ".warnings.";
	public static final String OPTION_WARNINGS_SYNTAXONLY = OPTION_WARNINGS + "syntaxonly";
	public static final String OPTION_WARNINGS_PEDANTIC = OPTION_WARNINGS + "pedantic";
	public static final String OPTION_WARNINGS_PEDANTICERRORS = OPTION_WARNINGS + "pedanticerrors";
	public static final String OPTION_WARNINGS_ALLWARN = OPTION_WARNINGS + "allwarn";	
	public static final String OPTION_WARNINGS_NOWARN = OPTION_WARNINGS + "nowarn";
	public static final String OPTION_WARNINGS_EXTRAWARN = OPTION_WARNINGS + "extrawarn";
	public static final String OPTION_WARNINGS_CONVERSION = OPTION_WARNINGS + "conversion";
	public static final String OPTION_WARNINGS_UNINITIALIZED = OPTION_WARNINGS + "uninitialized";
	public static final String OPTION_WARNINGS_UNUSED = OPTION_WARNINGS + "unused";
	public static final String OPTION_WARNINGS_PADDED = OPTION_WARNINGS + "padded";
	public static final String OPTION_WARNINGS_FLOATEQUAL = OPTION_WARNINGS + "floatequal";
	public static final String OPTION_WARNINGS_SHADOW = OPTION_WARNINGS + "shadow";
	public static final String OPTION_WARNINGS_POINTERARITH = OPTION_WARNINGS + "pointerarith";
	public static final String OPTION_WARNINGS_LOGICALOP = OPTION_WARNINGS + "logicalop";
	public static final String OPTION_WARNINGS_AGREGGATERETURN = OPTION_WARNINGS + "agreggatereturn";
	public static final String OPTION_WARNINGS_MISSINGDECLARATION = OPTION_WARNINGS + "missingdeclaration";
	public static final String OPTION_WARNINGS_TOERRORS = OPTION_WARNINGS + "toerrors";
	public static final String OPTION_WARNINGS_OTHER = OPTION_WARNINGS + "other";
	
	/**
	 * Debugging option ids. LEVEL and FORMAT are enumerated options, and their value ids appear
	 * under OPTION_DEBUGGING_LEVEL_PREFIX and OPTION_DEBUGGING_FORMAT_PREFIX.
	 */
	public static final String OPTION_DEBUGGING = OPTION_PREFIX + ".debugging.";
	public static final String OPTION_DEBUGGING_LEVEL = OPTION_DEBUGGING + "level";
	public static final String OPTION_DEBUGGING_FORMAT = OPTION_DEBUGGING + "format";	
	public static final String OPTION_DEBUGGING_PROF = OPTION_DEBUGGING + "prof";
	public static final String OPTION_DEBUGGING_GPROF = OPTION_DEBUGGING + "gprof";
	public static final String OPTION_DEBUGGING_OTHER = OPTION_DEBUGGING + "other";
	
	/**
	 * Include path and include file options. The assembler id has no ".c" segment, unlike the two
	 * compiler ids.
	 */
	public static final String OPTION_CCOMPILER_INCLUDE_PATHS = OPTION_PREFIX + ".c.compiler.include.paths";
	public static final String OPTION_ASSEMBLER_INCLUDE_PATHS = OPTION_PREFIX + ".assembler.include.paths";
	public static final String OPTION_CCOMPILER_INCLUDE_FILES = OPTION_PREFIX + ".c.compiler.include.files";
	
	/**
	 * OPTION_CCOMPILER_STD is the option id. Its values are built from
	 * OPTION_CCOMPILER_STD_PREFIX, which is this id plus a trailing dot.
	 */
	public static final String OPTION_CCOMPILER_DEFS = OPTION_PREFIX + ".c.compiler.defs";
	public static final String OPTION_CCOMPILER_STD = OPTION_PREFIX + ".c.compiler.std";
	public static final String OPTION_LINKER_SCRIPTFILE = OPTION_PREFIX + ".c.linker.scriptfile";	
	public static final String OPTION_LINKER_LIBS = OPTION_PREFIX + ".c.linker.libs";
	public static final String OPTION_LINKER_PATHS = OPTION_PREFIX + ".c.linker.paths";
	public static final String OPTION_LINKER_OTHER = OPTION_PREFIX + ".c.linker.other";
	
	/**
	 * Options for toolchain identity and location, plus the build-tool path. None of them has an
	 * entry in the value map.
	 */
	public static final String OPTION_TOOLCHAIN_NAME = OPTION_PREFIX + ".toolchain.name";
	public static final String OPTION_TOOLCHAIN_ID = OPTION_PREFIX + ".toolchain.id";
	public static final String OPTION_TOOLCHAIN_PATH = OPTION_PREFIX + ".toolchain.path";
	public static final String OPTION_BUILDTOOL_PATH = OPTION_PREFIX + ".buildtool.path";
	
	/**
	 * OPTION_COMMAND is the group prefix with a trailing dot. The command ids that follow are
	 * written out from OPTION_PREFIX instead of appending to it, but they give the same strings;
	 * OPTION_COMMAND_PREFIX equals OPTION_COMMAND + "prefix". If the segment changes, both forms
	 * must change together.
	 */
	public static final String OPTION_COMMAND = OPTION_PREFIX + ".command.";
	public static final String OPTION_COMMAND_PREFIX = OPTION_PREFIX + ".command.prefix";
	public static final String OPTION_COMMAND_SUFFIX = OPTION_PREFIX + ".command.suffix";	
	public static final String OPTION_COMMAND_C = OPTION_PREFIX + ".command.c";
	public static final String OPTION_COMMAND_CPP = OPTION_PREFIX + ".command.cpp";
	public static final String OPTION_COMMAND_AR = OPTION_PREFIX + ".command.ar";	
	public static final String OPTION_COMMAND_OBJCOPY = OPTION_PREFIX + ".command.objcopy";
	public static final String OPTION_COMMAND_OBJDUMP = OPTION_PREFIX + ".command.objdump";
	public static final String OPTION_COMMAND_SIZE = OPTION_PREFIX + ".command.size";
	public static final String OPTION_COMMAND_MAKE = OPTION_PREFIX + ".command.make";
	public static final String OPTION_COMMAND_RM = OPTION_PREFIX + ".command.rm";
	
	/**
	 * Follows the same pattern as OPTION_COMMAND: OPTION_ADDTOOLS_CREATEFLASH equals
	 * OPTION_ADDTOOLS + "createflash".
	 */
	public static final String OPTION_ADDTOOLS = OPTION_PREFIX + ".addtools.";

	public static final String OPTION_ADDTOOLS_CREATEFLASH = OPTION_PREFIX + ".addtools.createflash";
	public static final String OPTION_ADDTOOLS_CREATELISTING = OPTION_PREFIX + ".addtools.createlisting";	
	public static final String OPTION_ADDTOOLS_PRINTSIZE = OPTION_PREFIX + ".addtools.printsize";
	/**
	 * The flash-image format choice is its own option outside ".addtools.". Its values are the
	 * bare CHOICE_ strings below, not prefixed ids.
	 */
	public static final String OPTION_CREATEFLASH_CHOICE = OPTION_PREFIX + ".createflash.choice";
	

	/**
	 * Default states for the three add-tool switches, paired by name: the flash image and the size
	 * print are on, the listing is off.
	 */
	public static final boolean OPTION_ADDTOOLS_CREATEFLASH_DEFAULT = true;
	public static final boolean OPTION_ADDTOOLS_CREATELISTING_DEFAULT = false;
	public static final boolean OPTION_ADDTOOLS_PRINTSIZE_DEFAULT = true;
	
	/**
	 * Plain value strings for OPTION_CREATEFLASH_CHOICE. Unlike the other choice values, they
	 * carry no id prefix and are not keys in correspondingMap.
	 */
	public static final String CHOICE_IHEX = "ihex";
	public static final String CHOICE_SREC = "srec";
	public static final String CHOICE_SYMBOLSREC = "symbolsrec";
	public static final String CHOICE_BINARY = "binary";
	
	
	
	/**
	 * Value ids for the ISA base choice. They use ".target.arch." rather than the option's
	 * ".target.isa.base", so a value id cannot be made by appending to OPTION_TARGET_ISA_BASE. The
	 * rv32i value, for example, is IdPrefix + ".option.target.arch.rv32i".
	 */
	public static final String OPTION_TARGET_ISA_BASE_PREFIX = OPTION_PREFIX + ".target.arch.";
    public static final String OPTION_TARGET_ISA_BASE_DEFAULT = OPTION_TARGET_ISA_BASE_PREFIX + "default";
    public static final String OPTION_TARGET_ISA_BASE_RV32I = OPTION_TARGET_ISA_BASE_PREFIX + "rv32i";
    public static final String OPTION_TARGET_ISA_BASE_RV64I = OPTION_TARGET_ISA_BASE_PREFIX + "rv64i";
    public static final String OPTION_TARGET_ISA_BASE_RV32E = OPTION_TARGET_ISA_BASE_PREFIX + "rv32e";
    public static final String OPTION_TARGET_ISA_BASE_RV32G = OPTION_TARGET_ISA_BASE_PREFIX + "rv32g";
    public static final String OPTION_TARGET_ISA_BASE_RV64G = OPTION_TARGET_ISA_BASE_PREFIX + "rv64g";
    
    /**
     * Vendor ids for target processor choices sit under
     * "com.cyralix.mbs.riscv.option.targetProcessor". The optimization, debugging and C
     * standard ids below use "com.cyralix.mbs.option.toolSettings" instead, without "riscv".
     */
    public static final String GD_OPTION_TARGET_ISA_BASE_PREFIX = "com.cyralix.mbs.riscv.option.targetProcessor.isa.";
    /**
     * Vendor counterparts of the ISA values above. Each keeps the same last word as its local
     * value, and that shared word is how initMapping pairs them.
     */
    public static final String GD_OPTION_TARGET_ISA_BASE_DEFAULT = GD_OPTION_TARGET_ISA_BASE_PREFIX + "default";
    public static final String GD_OPTION_TARGET_ISA_BASE_RV32I = GD_OPTION_TARGET_ISA_BASE_PREFIX + "rv32i";
    public static final String GD_OPTION_TARGET_ISA_BASE_RV64I = GD_OPTION_TARGET_ISA_BASE_PREFIX + "rv64i";
    public static final String GD_OPTION_TARGET_ISA_BASE_RV32E = GD_OPTION_TARGET_ISA_BASE_PREFIX + "rv32e";
    public static final String GD_OPTION_TARGET_ISA_BASE_RV32G = GD_OPTION_TARGET_ISA_BASE_PREFIX + "rv32g";
    public static final String GD_OPTION_TARGET_ISA_BASE_RV64G = GD_OPTION_TARGET_ISA_BASE_PREFIX + "rv64g";
	
	/**
	 * Integer ABI value ids. This prefix leaves out ".target", so OPTION_TARGET_ABI_INTEGER_ILP32
	 * is IdPrefix + ".option.abi.integer.ilp32" and does not extend OPTION_TARGET_ABI_INTEGER.
	 * Only integer ABI values are defined; the floating-point ABI option has no value ids in this
	 * class.
	 */
	public static final String OPTION_TARGET_ABI_INTEGER_PREFIX = OPTION_PREFIX + ".abi.integer.";
	public static final String OPTION_TARGET_ABI_INTEGER_DEFAULT = OPTION_TARGET_ABI_INTEGER_PREFIX + "default";
	public static final String OPTION_TARGET_ABI_INTEGER_ILP32 = OPTION_TARGET_ABI_INTEGER_PREFIX + "ilp32";
	public static final String OPTION_TARGET_ABI_INTEGER_ILP32E = OPTION_TARGET_ABI_INTEGER_PREFIX + "ilp32e";
	public static final String OPTION_TARGET_ABI_INTEGER_LP64 = OPTION_TARGET_ABI_INTEGER_PREFIX + "lp64";
	
	/**
	 * Vendor integer ABI values. These keep "targetProcessor" in their path, so the two schemes
	 * differ in more than the leading prefix.
	 */
	public static final String GD_OPTION_TARGET_ABI_INTEGER_PREFIX = "com.cyralix.mbs.riscv.option.targetProcessor.abi.integer.";
	public static final String GD_OPTION_TARGET_ABI_INTEGER_DEFAULT = GD_OPTION_TARGET_ABI_INTEGER_PREFIX + "default";
	public static final String GD_OPTION_TARGET_ABI_INTEGER_ILP32 = GD_OPTION_TARGET_ABI_INTEGER_PREFIX + "ilp32";
	public static final String GD_OPTION_TARGET_ABI_INTEGER_ILP32E = GD_OPTION_TARGET_ABI_INTEGER_PREFIX + "ilp32e";
	public static final String GD_OPTION_TARGET_ABI_INTEGER_LP64 = GD_OPTION_TARGET_ABI_INTEGER_PREFIX + "lp64";
	
	/**
	 * Tune value ids. These do extend OPTION_TARGET_TUNE with a dot and a word.
	 */
	public static final String OPTION_TARGET_TUNE_PREFIX = OPTION_PREFIX + ".target.tune.";
	public static final String OPTION_TARGET_TUNE_DEFAULT = OPTION_TARGET_TUNE_PREFIX + "default";
	public static final String OPTION_TARGET_TUNE_ROCKET  = OPTION_TARGET_TUNE_PREFIX + "rocket";
	public static final String OPTION_TARGET_TUNE_GENERIC = OPTION_TARGET_TUNE_PREFIX + "generic";
	public static final String OPTION_TARGET_TUNE_SIZE = OPTION_TARGET_TUNE_PREFIX + "size";
	
	/**
	 * Vendor tune values, one for each local tune value, with the same last word.
	 */
	public static final String GD_OPTION_TARGET_TUNE_PREFIX = "com.cyralix.mbs.riscv.option.targetProcessor.tune.";
	public static final String GD_OPTION_TARGET_TUNE_DEFAULT = GD_OPTION_TARGET_TUNE_PREFIX + "default";
	public static final String GD_OPTION_TARGET_TUNE_ROCKET  = GD_OPTION_TARGET_TUNE_PREFIX + "rocket";
	public static final String GD_OPTION_TARGET_TUNE_GENERIC = GD_OPTION_TARGET_TUNE_PREFIX + "generic";
	public static final String GD_OPTION_TARGET_TUNE_SIZE = GD_OPTION_TARGET_TUNE_PREFIX + "size";
	
	/**
	 * Code-model value ids, extending OPTION_TARGET_CODEMODEL with a dot.
	 */
	public static final String OPTION_TARGET_CODEMODEL_PREFIX = OPTION_PREFIX + ".target.codemodel.";
	public static final String OPTION_TARGET_CODEMODEL_DEFAULT = OPTION_TARGET_CODEMODEL_PREFIX + "default";
	public static final String OPTION_TARGET_CODEMODEL_ANY  = OPTION_TARGET_CODEMODEL_PREFIX + "any";
	public static final String OPTION_TARGET_CODEMODEL_LOW = OPTION_TARGET_CODEMODEL_PREFIX + "low";
	
	/**
	 * Vendor code-model values. The path segment is camel-case "codeModel", unlike the lowercase
	 * "codemodel" above, and must be copied exactly because lookups are case-sensitive.
	 */
	public static final String GD_OPTION_TARGET_CODEMODEL_PREFIX = "com.cyralix.mbs.riscv.option.targetProcessor.codeModel.";
	public static final String GD_OPTION_TARGET_CODEMODEL_DEFAULT = GD_OPTION_TARGET_CODEMODEL_PREFIX + "default";
	public static final String GD_OPTION_TARGET_CODEMODEL_ANY  = GD_OPTION_TARGET_CODEMODEL_PREFIX + "any";
	public static final String GD_OPTION_TARGET_CODEMODEL_LOW = GD_OPTION_TARGET_CODEMODEL_PREFIX + "low";
	
	public static final String OPTION_OPTIMIZATION_LEVEL_PREFIX = OPTION_PREFIX + ".optimization.level.";
	/**
	 * The default level is the "none" value. Unlike the ISA, ABI, tune, code-model, debug-level,
	 * format and C standard groups, this group has no separate "default" word.
	 */
	public static final String  OPTION_OPTIMIZATION_LEVEL_DEFAULT = OPTION_OPTIMIZATION_LEVEL_PREFIX + "none";
	public static final String OPTION_OPTIMIZATION_LEVEL_OPTIMIZE = OPTION_OPTIMIZATION_LEVEL_PREFIX + "optimize";
	public static final String OPTION_OPTIMIZATION_LEVEL_MORE = OPTION_OPTIMIZATION_LEVEL_PREFIX + "more";
	public static final String OPTION_OPTIMIZATION_LEVEL_MOST = OPTION_OPTIMIZATION_LEVEL_PREFIX + "most";
	public static final String OPTION_OPTIMIZATION_LEVEL_SIZE = OPTION_OPTIMIZATION_LEVEL_PREFIX + "size";
	public static final String OPTION_OPTIMIZATION_LEVEL_DEBUG = OPTION_OPTIMIZATION_LEVEL_PREFIX + "debug";
	
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_PREFIX = "com.cyralix.mbs.option.toolSettings.optimization.level.";
	/**
	 * The vendor default also ends in "none", so the default pair in the map takes the local
	 * "none" value to the vendor "none" value.
	 */
	public static final String  GD_OPTION_OPTIMIZATION_LEVEL_DEFAULT = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX + "none";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_OPTIMIZE = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX + "optimize";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_MORE = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX + "more";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_MOST = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX + "most";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_SIZE = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX + "size";
	public static final String GD_OPTION_OPTIMIZATION_LEVEL_DEBUG = GD_OPTION_OPTIMIZATION_LEVEL_PREFIX + "debug";
	
	/**
	 * Debug level value ids. "default", "none", "minimal" and "max" are four distinct words, so
	 * "default" and "none" become separate keys in the map.
	 */
	public static final String OPTION_DEBUGGING_LEVEL_PREFIX = OPTION_PREFIX + ".debugging.level.";
	public static final String OPTION_DEBUGGING_LEVEL_DEFAULT = OPTION_DEBUGGING_LEVEL_PREFIX + "default";
	public static final String OPTION_DEBUGGING_LEVEL_MINIMAL = OPTION_DEBUGGING_LEVEL_PREFIX + "minimal";
	public static final String OPTION_DEBUGGING_LEVEL_NONE = OPTION_DEBUGGING_LEVEL_PREFIX + "none";
	public static final String OPTION_DEBUGGING_LEVEL_MAX = OPTION_DEBUGGING_LEVEL_PREFIX + "max";
	
	public static final String GD_OPTION_DEBUGGING_LEVEL_PREFIX = "com.cyralix.mbs.option.toolSettings.debugging.level.";
	public static final String GD_OPTION_DEBUGGING_LEVEL_DEFAULT = GD_OPTION_DEBUGGING_LEVEL_PREFIX + "default";
	public static final String GD_OPTION_DEBUGGING_LEVEL_MINIMAL = GD_OPTION_DEBUGGING_LEVEL_PREFIX + "minimal";
	public static final String GD_OPTION_DEBUGGING_LEVEL_NONE = GD_OPTION_DEBUGGING_LEVEL_PREFIX + "none";
	public static final String GD_OPTION_DEBUGGING_LEVEL_MAX = GD_OPTION_DEBUGGING_LEVEL_PREFIX + "max";
	
	
	/**
	 * Debug format value ids. There are eight of them, each with a vendor counterpart that ends in
	 * the same word.
	 */
	public static final String OPTION_DEBUGGING_FORMAT_PREFIX = OPTION_PREFIX + ".debugging.format.";
	public static final String OPTION_DEBUGGING_FORMAT_DEFAULT = OPTION_DEBUGGING_FORMAT_PREFIX + "default";
	public static final String OPTION_DEBUGGING_FORMAT_GDB = OPTION_DEBUGGING_FORMAT_PREFIX + "gdb";
	public static final String OPTION_DEBUGGING_FORMAT_STABS = OPTION_DEBUGGING_FORMAT_PREFIX + "stabs";
	public static final String OPTION_DEBUGGING_FORMAT_STABSPLUS = OPTION_DEBUGGING_FORMAT_PREFIX + "stabsplus";
	public static final String OPTION_DEBUGGING_FORMAT_DWARF2 = OPTION_DEBUGGING_FORMAT_PREFIX + "dwarf2";
	public static final String OPTION_DEBUGGING_FORMAT_DWARF3 = OPTION_DEBUGGING_FORMAT_PREFIX + "dwarf3";
	public static final String OPTION_DEBUGGING_FORMAT_DWARF4 = OPTION_DEBUGGING_FORMAT_PREFIX + "dwarf4";
	public static final String OPTION_DEBUGGING_FORMAT_DWARF5 = OPTION_DEBUGGING_FORMAT_PREFIX + "dwarf5";
	
	public static final String GD_OPTION_DEBUGGING_FORMAT_PREFIX = "com.cyralix.mbs.option.toolSettings.debugging.format.";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DEFAULT = GD_OPTION_DEBUGGING_FORMAT_PREFIX + "default";
	public static final String GD_OPTION_DEBUGGING_FORMAT_GDB = GD_OPTION_DEBUGGING_FORMAT_PREFIX + "gdb";
	public static final String GD_OPTION_DEBUGGING_FORMAT_STABS = GD_OPTION_DEBUGGING_FORMAT_PREFIX + "stabs";
	public static final String GD_OPTION_DEBUGGING_FORMAT_STABSPLUS = GD_OPTION_DEBUGGING_FORMAT_PREFIX + "stabsplus";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DWARF2 = GD_OPTION_DEBUGGING_FORMAT_PREFIX + "dwarf2";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DWARF3 = GD_OPTION_DEBUGGING_FORMAT_PREFIX + "dwarf3";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DWARF4 = GD_OPTION_DEBUGGING_FORMAT_PREFIX + "dwarf4";
	public static final String GD_OPTION_DEBUGGING_FORMAT_DWARF5 = GD_OPTION_DEBUGGING_FORMAT_PREFIX + "dwarf5";
	
	/**
	 * C standard value ids. Here the local default is its own "default" word.
	 */
	public static final String OPTION_CCOMPILER_STD_PREFIX = OPTION_PREFIX + ".c.compiler.std.";
	public static final String OPTION_CCOMPILER_STD_DEFAULT = OPTION_CCOMPILER_STD_PREFIX + "default";
	public static final String OPTION_CCOMPILER_STD_ANSI = OPTION_CCOMPILER_STD_PREFIX + "ansi";
	public static final String OPTION_CCOMPILER_STD_GNU90 = OPTION_CCOMPILER_STD_PREFIX + "gnu90";
	public static final String OPTION_CCOMPILER_STD_C99 = OPTION_CCOMPILER_STD_PREFIX + "c99";
	public static final String OPTION_CCOMPILER_STD_GNU99 = OPTION_CCOMPILER_STD_PREFIX + "gnu99";
	public static final String OPTION_CCOMPILER_STD_C11 = OPTION_CCOMPILER_STD_PREFIX + "c11";
	public static final String OPTION_CCOMPILER_STD_GNU11 = OPTION_CCOMPILER_STD_PREFIX + "gnu11";
	
	/**
	 * Vendor C standard values sit under ".toolSettings.CCompiler.std.", with an uppercase
	 * "CCompiler" segment that lookups must match exactly.
	 */
	public static final String GD_OPTION_CCOMPILER_STD_PREFIX = "com.cyralix.mbs.option.toolSettings.CCompiler.std.";
	/**
	 * The vendor default is not a separate word. It is built from "gnu11", so as a string it
	 * equals GD_OPTION_CCOMPILER_STD_GNU11. In correspondingMap, both OPTION_CCOMPILER_STD_DEFAULT
	 * and OPTION_CCOMPILER_STD_GNU11 map to that value, so a reverse lookup cannot tell which
	 * local id it came from.
	 */
	public static final String GD_OPTION_CCOMPILER_STD_DEFAULT = GD_OPTION_CCOMPILER_STD_PREFIX + "gnu11";
	public static final String GD_OPTION_CCOMPILER_STD_ANSI = GD_OPTION_CCOMPILER_STD_PREFIX + "ansi";
	public static final String GD_OPTION_CCOMPILER_STD_GNU90 = GD_OPTION_CCOMPILER_STD_PREFIX + "gnu90";
	public static final String GD_OPTION_CCOMPILER_STD_C99 = GD_OPTION_CCOMPILER_STD_PREFIX + "c99";
	public static final String GD_OPTION_CCOMPILER_STD_GNU99 = GD_OPTION_CCOMPILER_STD_PREFIX + "gnu99";
	public static final String GD_OPTION_CCOMPILER_STD_C11 = GD_OPTION_CCOMPILER_STD_PREFIX + "c11";
	public static final String GD_OPTION_CCOMPILER_STD_GNU11 = GD_OPTION_CCOMPILER_STD_PREFIX + "gnu11";
	
	
	/**
	 * Maps GNU MCU Eclipse RISC-V option value ids to the corresponding vendor option value ids.
	 */
	public static HashMap<String,String> correspondingMap = initMapping();
	    
		
	 /**
	  * Builds a new HashMap on each call and fills it with 42 pairs, each taking a local choice
	  * value id to its vendor value id, grouped by option. correspondingMap is filled by calling
	  * this during class initialization. Every id used is a compile-time constant, so its value is
	  * already set regardless of declaration order. All keys are distinct, so no put overwrites an
	  * earlier one. Looking up any id that is not a key returns null, including option ids, the
	  * boolean switches and the CHOICE_ strings.
	  */
	 public static HashMap<String,String> initMapping(){
		 
		 // The map is returned, not stored here. correspondingMap keeps the instance built at
		 // class load, and any later call gives an independent map.
		 HashMap<String,String> cMap = new HashMap<String, String>();
		 /* target ISA*/
		 cMap.put(OPTION_TARGET_ISA_BASE_DEFAULT, GD_OPTION_TARGET_ISA_BASE_DEFAULT);
		 // Each pair keeps the final word. The key IdPrefix + ".option.target.arch.rv32i" maps to
		 // GD_OPTION_TARGET_ISA_BASE_PREFIX + "rv32i".
		 cMap.put(OPTION_TARGET_ISA_BASE_RV32I, GD_OPTION_TARGET_ISA_BASE_RV32I);
		 cMap.put(OPTION_TARGET_ISA_BASE_RV64I, GD_OPTION_TARGET_ISA_BASE_RV64I);
		 cMap.put(OPTION_TARGET_ISA_BASE_RV32E, GD_OPTION_TARGET_ISA_BASE_RV32E);
		 cMap.put(OPTION_TARGET_ISA_BASE_RV32G, GD_OPTION_TARGET_ISA_BASE_RV32G);
		 cMap.put(OPTION_TARGET_ISA_BASE_RV64G, GD_OPTION_TARGET_ISA_BASE_RV64G);
		 
		 /* Target ABI*/
		 cMap.put(OPTION_TARGET_ABI_INTEGER_DEFAULT, GD_OPTION_TARGET_ABI_INTEGER_DEFAULT);
		 // ABI pairs. Only integer ABI values take part, since no floating-point ABI values are
		 // declared.
		 cMap.put(OPTION_TARGET_ABI_INTEGER_ILP32, GD_OPTION_TARGET_ABI_INTEGER_ILP32);
		 cMap.put(OPTION_TARGET_ABI_INTEGER_ILP32E, GD_OPTION_TARGET_ABI_INTEGER_ILP32E);
		 cMap.put(OPTION_TARGET_ABI_INTEGER_LP64, GD_OPTION_TARGET_ABI_INTEGER_LP64);
		 
		 /* Target Tune */
		 cMap.put(OPTION_TARGET_TUNE_DEFAULT,GD_OPTION_TARGET_TUNE_DEFAULT);
		 // Tune pairs, one for each of the four local tune values.
		 cMap.put(OPTION_TARGET_TUNE_ROCKET, GD_OPTION_TARGET_TUNE_ROCKET);
		 cMap.put(OPTION_TARGET_TUNE_GENERIC, GD_OPTION_TARGET_TUNE_GENERIC);
		 cMap.put(OPTION_TARGET_TUNE_SIZE, GD_OPTION_TARGET_TUNE_SIZE);
		 
		 /* Code Model */
		 cMap.put(OPTION_TARGET_CODEMODEL_DEFAULT, GD_OPTION_TARGET_CODEMODEL_DEFAULT);
		 // Code-model pairs. The value word is lowercase on both sides, even though the vendor
		 // path segment is "codeModel".
		 cMap.put(OPTION_TARGET_CODEMODEL_ANY, GD_OPTION_TARGET_CODEMODEL_ANY);
		 cMap.put(OPTION_TARGET_CODEMODEL_LOW, GD_OPTION_TARGET_CODEMODEL_LOW);
		 
		 /* Optimization */
		 cMap.put(OPTION_OPTIMIZATION_LEVEL_DEFAULT, GD_OPTION_OPTIMIZATION_LEVEL_DEFAULT);
		 // Optimization pairs. The default entry just above takes the local "none" value to the
		 // vendor "none" value.
		 cMap.put(OPTION_OPTIMIZATION_LEVEL_OPTIMIZE, GD_OPTION_OPTIMIZATION_LEVEL_OPTIMIZE);
		 cMap.put(OPTION_OPTIMIZATION_LEVEL_MORE, GD_OPTION_OPTIMIZATION_LEVEL_MORE);
		 cMap.put(OPTION_OPTIMIZATION_LEVEL_MOST, GD_OPTION_OPTIMIZATION_LEVEL_MOST);
		 cMap.put(OPTION_OPTIMIZATION_LEVEL_SIZE, GD_OPTION_OPTIMIZATION_LEVEL_SIZE);
		 cMap.put(OPTION_OPTIMIZATION_LEVEL_DEBUG, GD_OPTION_OPTIMIZATION_LEVEL_DEBUG);
		 
		 /* Debug level */
		 cMap.put(OPTION_DEBUGGING_LEVEL_NONE, GD_OPTION_DEBUGGING_LEVEL_NONE);
		 // The debug level puts run in a different order from the declarations. HashMap keeps no
		 // insertion order and the keys are distinct, so this order changes neither lookups nor
		 // iteration.
		 cMap.put(OPTION_DEBUGGING_LEVEL_MINIMAL, GD_OPTION_DEBUGGING_LEVEL_MINIMAL);		 
		 cMap.put(OPTION_DEBUGGING_LEVEL_DEFAULT, GD_OPTION_DEBUGGING_LEVEL_DEFAULT);
		
		 // MAX completes the four debug-level values, so every declared debug-level value has a
		 // vendor counterpart.
		 cMap.put(OPTION_DEBUGGING_LEVEL_MAX, GD_OPTION_DEBUGGING_LEVEL_MAX);
		 
		 /* debug format */
		 cMap.put(OPTION_DEBUGGING_FORMAT_DEFAULT, GD_OPTION_DEBUGGING_FORMAT_DEFAULT);
		 // Format pairs, one for each of the eight declared format values.
		 cMap.put(OPTION_DEBUGGING_FORMAT_GDB, GD_OPTION_DEBUGGING_FORMAT_GDB);
		 cMap.put(OPTION_DEBUGGING_FORMAT_STABS, GD_OPTION_DEBUGGING_FORMAT_STABS);
		 cMap.put(OPTION_DEBUGGING_FORMAT_STABSPLUS, GD_OPTION_DEBUGGING_FORMAT_STABSPLUS);
		 cMap.put(OPTION_DEBUGGING_FORMAT_DWARF2, GD_OPTION_DEBUGGING_FORMAT_DWARF2);
		 cMap.put(OPTION_DEBUGGING_FORMAT_DWARF3, GD_OPTION_DEBUGGING_FORMAT_DWARF3);
		 cMap.put(OPTION_DEBUGGING_FORMAT_DWARF4, GD_OPTION_DEBUGGING_FORMAT_DWARF4);
		 cMap.put(OPTION_DEBUGGING_FORMAT_DWARF5, GD_OPTION_DEBUGGING_FORMAT_DWARF5);
		 
		 
		 // C standard pairs. This put and the GNU11 put store the same value string, so the
		 // finished map has 42 keys but only 41 distinct values.
		 cMap.put(OPTION_CCOMPILER_STD_DEFAULT, GD_OPTION_CCOMPILER_STD_DEFAULT);
		 cMap.put(OPTION_CCOMPILER_STD_ANSI, GD_OPTION_CCOMPILER_STD_ANSI);
		 cMap.put(OPTION_CCOMPILER_STD_GNU90, GD_OPTION_CCOMPILER_STD_GNU90);
		 cMap.put(OPTION_CCOMPILER_STD_C99, GD_OPTION_CCOMPILER_STD_C99);
		 cMap.put(OPTION_CCOMPILER_STD_GNU99, GD_OPTION_CCOMPILER_STD_GNU99);
		 cMap.put(OPTION_CCOMPILER_STD_C11, GD_OPTION_CCOMPILER_STD_C11);
		 cMap.put(OPTION_CCOMPILER_STD_GNU11, GD_OPTION_CCOMPILER_STD_GNU11);
		 
		 // Returns the filled map. It is a plain mutable HashMap, so whoever holds the result can
		 // add or remove entries.
		 return cMap;
	 } 


    
}

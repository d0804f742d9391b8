/* riscv_encoding.h: RISC-V CSR encodings */
#ifndef RISCV_ENCODING_H
#define RISCV_ENCODING_H
#define MSTATUS_MIE 0x00000008
#endif

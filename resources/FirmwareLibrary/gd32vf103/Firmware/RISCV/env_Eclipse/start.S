/* start.S: RISC-V startup (GCC) */
	.section .init
	.globl _start
_start:
	call main

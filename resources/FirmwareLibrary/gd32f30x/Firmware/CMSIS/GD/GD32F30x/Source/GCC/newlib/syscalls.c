/* syscalls.c: newlib system calls for GCC 15.2.1 */
#include <sys/stat.h>
int _close(int file) { return -1; }

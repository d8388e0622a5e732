package com.valmeren.util.system;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

/**
 * Gives access to facts of this process that the operating system holds.
 */
public final class Native
{
    /**
     * Only static members are used, so the constructor is private to prevent instances.
     */
    private Native()
    {
    }

    /**
     * @return the operating system's id of this process.
     */
    public static int getProcessId()
    {
        return (int) ProcessHandle.current().pid();
    }

    /**
     * @return a new random GUID.
     */
    public static String createGuid()
    {
        return UUID.randomUUID().toString();
    }

    /**
     * @return the CPU time of this process in milliseconds, divided by the number of CPUs.
     */
    public static long getTotalCpuTime()
    {
        long nanos = ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean())
                .getProcessCpuTime();
        return nanos / 1000000L / Runtime.getRuntime().availableProcessors();
    }

    /**
     * @return the bytes of this process that are in resident memory.
     */
    public static long getResidentMemoryUsage()
    {
        return readProcessStatus("VmRSS:");
    }

    /**
     * @return the bytes of virtual memory this process has allocated.
     */
    public static long getVirtualMemoryUsage()
    {
        return readProcessStatus("VmSize:");
    }

    /**
     * Reads one of the "kB" fields of /proc/self/status.
     * 
     * @param field the field's name, colon included.
     * @return the field's value in bytes.
     * @throws IllegalStateException when the operating system does not give the field.
     */
    private static long readProcessStatus(String field)
    {
        try
        {
            for (String line : Files.readAllLines(Paths.get("/proc/self/status")))
            {
                if (line.startsWith(field))
                {
                    return Long.parseLong(line.substring(field.length()).replace("kB", "").trim()) * 1024L;
                }
            }
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot read the process status", e);
        }
        throw new IllegalStateException("The process status has no " + field);
    }
}

/*
 * build writes two fixed text files, package.json and index.js, into an in-memory zip and returns
 * its bytes, so every call yields the same files. The script exports one handler that routes by
 * method and by the path with its slashes trimmed. It keeps the latest firebase command in a
 * module-level progress variable that the status route reports, and it unpacks each uploaded zip
 * into a fresh temp folder that a finally block removes. parseFunctions matches export statements
 * with a regex, so exports.hello = ... or export const hello yields an endpoint named hello.
 * Failures on POST routes still answer 200, with code -1 and the message in error.
 */
package com.norteren.appbuilder2.firebase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The source of the helper function (Node 18, entry point AppBuilderHelper) that
 * HelperFunctionDeployer deploys into the user's project, zipped for upload. DeploymentHelper
 * calls it:
 * <ul>
 * <li>GET / answers 200, which tells the deployer the helper can be invoked;</li>
 * <li>GET /status answers {"fc": FirebaseProgress, "now": ms};</li>
 * <li>POST / and POST /firebaseCommand take a zip of the firebase folder and, in the base64
 * x-ab-json-data header, {"project", "token", "commands": [[args...]]}; they run each firebase
 * command there and answer a FirebaseCommandResponse {"code", "stdout", "stderr", "error"};</li>
 * <li>POST /parseFunctions takes a zip of the functions sources and answers
 * {"endpoints": {name: {...}}}, read from the exports of each source's main file.</li>
 * </ul>
 * Commands run only for a caller whose OAuth token can read this project through the Firebase
 * Management API; they then run with the function's own service account.
 */
public class FunctionsDeploymentHelperZip {

    /**
     * Dependencies use caret ranges, so each cloud build may resolve newer minor releases;
     * index.js expects the firebase CLI at node_modules/firebase-tools/lib/bin/firebase.js.
     */
    private static final String PACKAGE_JSON = """
            {
              "name": "appbuilder-helper",
              "version": "1.0.0",
              "main": "index.js",
              "engines": {"node": "18"},
              "dependencies": {
                "@google-cloud/functions-framework": "^3.3.0",
                "adm-zip": "^0.5.10",
                "firebase-tools": "^13.0.0"
              }
            }
            """;

    /**
     * run always resolves: a non-numeric error code, as when the process cannot start, becomes
     * code 1 with err.message appended to stderr. runCommands first checks the project and token
     * and requires every command to be a list of strings. When any command lacks --only or names
     * functions, it runs npm install in each functions source that holds a package.json. It then
     * runs the commands in order with --project, --json and --non-interactive appended, stopping
     * at the first nonzero code. The result is that command's output, or the output of a failed
     * npm install.
     */
    private static final String INDEX_JS = """
            'use strict';
            const {execFile} = require('child_process');
            const fs = require('fs');
            const os = require('os');
            const path = require('path');
            const AdmZip = require('adm-zip');

            const PROJECT = process.env.GCLOUD_PROJECT;
            const FIREBASE = path.join(__dirname, 'node_modules', 'firebase-tools', 'lib', 'bin', 'firebase.js');
            const NPM = fs.existsSync(path.join(path.dirname(process.execPath), 'npm'))
                ? path.join(path.dirname(process.execPath), 'npm') : 'npm';

            // The firebase command running now, or the last one.
            let progress = null;

            function run(file, args, cwd) {
              const env = Object.assign({}, process.env, {HOME: os.tmpdir()});
              return new Promise((resolve) => {
                execFile(file, args, {cwd, env, maxBuffer: 64 * 1024 * 1024}, (err, stdout, stderr) => {
                  let code = 0;
                  if (err) {
                    code = typeof err.code === 'number' ? err.code : 1;
                    if (typeof err.code !== 'number') stderr = (stderr || '') + err.message;
                  }
                  resolve({code, stdout: String(stdout), stderr: String(stderr)});
                });
              });
            }

            function readBody(req) {
              if (Buffer.isBuffer(req.rawBody)) return Promise.resolve(req.rawBody);
              if (Buffer.isBuffer(req.body)) return Promise.resolve(req.body);
              return new Promise((resolve, reject) => {
                const chunks = [];
                req.on('data', (chunk) => chunks.push(chunk));
                req.on('end', () => resolve(Buffer.concat(chunks)));
                req.on('error', reject);
              });
            }

            function unpack(zip) {
              const dir = fs.mkdtempSync(path.join(os.tmpdir(), 'ab-'));
              new AdmZip(zip).extractAllTo(dir, true);
              return dir;
            }

            async function authorize(data) {
              if (!data || data.project !== PROJECT) {
                throw new Error('This helper serves the project ' + PROJECT + ' only.');
              }
              const reply = await fetch('https://firebase.googleapis.com/v1beta1/projects/' +
                  encodeURIComponent(PROJECT), {headers: {Authorization: 'Bearer ' + data.token}});
              if (!reply.ok) throw new Error('The token gives no access to the project ' + PROJECT + '.');
            }

            function functionSources(dir) {
              const file = path.join(dir, 'firebase.json');
              if (!fs.existsSync(file)) return [];
              const functions = JSON.parse(fs.readFileSync(file, 'utf8')).functions;
              if (!functions) return [];
              return [].concat(functions).map((f) => path.join(dir, f.source || 'functions'));
            }

            async function runCommands(data, zip) {
              await authorize(data);
              const commands = data.commands;
              if (!Array.isArray(commands) || commands.length === 0) throw new Error('No commands');
              for (const command of commands) {
                if (!Array.isArray(command) || !command.every((a) => typeof a === 'string')) {
                  throw new Error('A command must be a list of strings.');
                }
              }
              const dir = unpack(zip);
              try {
                const needFunctions = commands.some((c) => !c.includes('--only') ||
                    c.some((a) => a.includes('functions')));
                if (needFunctions) {
                  for (const source of functionSources(dir)) {
                    if (!fs.existsSync(path.join(source, 'package.json'))) continue;
                    const installed = await run(NPM, ['install', '--no-audit', '--no-fund'], source);
                    if (installed.code !== 0) return installed;
                  }
                }
                let result = {code: 0, stdout: '', stderr: ''};
                for (const command of commands) {
                  progress = {command: command.join(' '), start: Date.now(), end: 0, code: null};
                  result = await run(process.execPath, [FIREBASE, ...command, '--project', PROJECT,
                      '--json', '--non-interactive'], dir);
                  progress.end = Date.now();
                  progress.code = result.code;
                  if (result.code !== 0) break;
                }
                return result;
              } finally {
                fs.rmSync(dir, {recursive: true, force: true});
              }
            }

            // Reads the exports of each source's main file; no uploaded code is run.
            function parseFunctions(zip) {
              const dir = unpack(zip);
              try {
                const endpoints = {};
                const pattern = /(?:exports\\.(\\w+)\\s*=|exports\\[['"](\\w+)['"]\\]\\s*=|export\\s+(?:const|let|var|function|async\\s+function)\\s+(\\w+))/g;
                for (const source of fs.readdirSync(dir)) {
                  const folder = path.join(dir, source);
                  const packageFile = path.join(folder, 'package.json');
                  if (!fs.existsSync(packageFile)) continue;
                  const main = JSON.parse(fs.readFileSync(packageFile, 'utf8')).main || 'index.js';
                  const mainFile = path.join(folder, main);
                  if (!fs.existsSync(mainFile)) continue;
                  const text = fs.readFileSync(mainFile, 'utf8');
                  let m;
                  while ((m = pattern.exec(text)) !== null) {
                    const name = m[1] || m[2] || m[3];
                    endpoints[name] = {entryPoint: name, codebase: 'default', source};
                  }
                }
                return {endpoints};
              } finally {
                fs.rmSync(dir, {recursive: true, force: true});
              }
            }

            exports.AppBuilderHelper = async (req, res) => {
              try {
                const route = req.path.replace(/^\\/+|\\/+$/g, '');
                if (req.method === 'GET' && route === '') return res.status(200).send('ok');
                if (req.method === 'GET' && route === 'status') {
                  return res.status(200).json({fc: progress, now: Date.now()});
                }
                if (req.method !== 'POST') return res.status(404).send('Not found');
                if (route === 'parseFunctions') return res.status(200).json(parseFunctions(await readBody(req)));
                if (route === '' || route === 'firebaseCommand') {
                  const header = req.get('x-ab-json-data') || '';
                  let data;
                  try {
                    data = JSON.parse(Buffer.from(header, 'base64').toString('utf8'));
                  } catch (e) {
                    return res.status(200).json({code: -1, error: 'Bad x-ab-json-data header'});
                  }
                  return res.status(200).json(await runCommands(data, await readBody(req)));
                }
                return res.status(404).send('Not found');
              } catch (e) {
                return res.status(200).json({code: -1, error: e.message});
              }
            };
            """;

    /**
     * Each call makes a new archive with both files at its root, where the main field of
     * package.json expects index.js.
     */
    public byte[] build() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // try-with-resources closes the ZipOutputStream, which writes the zip's central directory;
        // that is why bos is read only after the block.
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            addEntry(zip, "package.json", PACKAGE_JSON);
            addEntry(zip, "index.js", INDEX_JS);
        }
        return bos.toByteArray();
    }

    /**
     * putNextEntry uses the default DEFLATED method and stamps the current time, so two builds can
     * differ in bytes while their contents match.
     */
    private static void addEntry(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        // Encoded as UTF-8, the encoding Node uses by default when it loads index.js and
        // package.json.
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        // Finishes the entry's compressed data and CRC before the next entry starts.
        zip.closeEntry();
    }
}
